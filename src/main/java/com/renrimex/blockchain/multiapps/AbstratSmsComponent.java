package com.renrimex.blockchain.multiapps;

/**
 * SMS feature of a flavour (MultiAppsConfig.getSmsComponent); this flavour has none.
 */
public abstract class AbstratSmsComponent {
}

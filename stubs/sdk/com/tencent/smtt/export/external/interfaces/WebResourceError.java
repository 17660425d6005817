// Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.WebResourceError (no member is called).
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
}

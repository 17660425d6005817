package com.renrimex.blockchain.web;

/**
 * An activity that downloads and installs the APKs that web pages ask for.
 */
public interface DownloaderHost {
    void startDownload(InstallType type, String url);

    enum InstallType {
        normal
    }
}

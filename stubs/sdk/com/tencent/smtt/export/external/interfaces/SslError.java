// Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.SslError (no member is called).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}

// Stand-in for the QQ open SDK's com.tencent.tauth.UiError (no member is called).
package com.tencent.tauth;

public class UiError {
}

/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.model;

public enum UcLoginType {
    PHONE, EMAIL, QQ, WX, PASSWORD
}

/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.model;

/** The data of a bind answer; the app reads nothing from it. */
public class BindModel {
}

/*
 * A RequestListener fixed to a String result, adding nothing else.
 */
package com.dalsatia.listener;

public abstract class VerifySetupListener extends RequestListener<String> {}

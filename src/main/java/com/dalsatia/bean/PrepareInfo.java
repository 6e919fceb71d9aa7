/*
 * A bean holding one code challenge string, set after construction.
 */
package com.dalsatia.bean;

public class PrepareInfo {
    private String codeChallenge;

    public void setCodeChallenge(String codeChallenge) {
        this.codeChallenge = codeChallenge;
    }
}

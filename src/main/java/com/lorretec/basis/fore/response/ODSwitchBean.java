/*
 * Holds one int switch value, exposed both as a public field and through a getter/setter pair.
 */
package com.lorretec.basis.fore.response;

public class ODSwitchBean {

    public int getOdSwitch;

    public int getGetOdSwitch() {
        return getOdSwitch;
    }

    public void setGetOdSwitch(int getOdSwitch) {
        this.getOdSwitch = getOdSwitch;
    }
}

// Stand-in for AOPermission's CancelBean (the request code of a cancelled permission request).
package com.ninetripods.aopermission.permissionlib.bean;

public class CancelBean {

    private int requestCode;

    public int getRequestCode() {
        // Always 0 in this stub, which has no way to set it.
        return requestCode;
    }
}

// Stand-in for AOPermission's DenyBean (the request code and the permissions that were denied).
package com.ninetripods.aopermission.permissionlib.bean;

import java.util.List;

public class DenyBean {

    private int requestCode;
    private List<String> denyList;

    public int getRequestCode() {
        return requestCode;
    }

    public List<String> getDenyList() {
        // Always null in this stub, which has no way to fill it.
        return denyList;
    }
}

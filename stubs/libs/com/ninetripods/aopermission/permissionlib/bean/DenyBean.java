// Stand-in for AOPermission's DenyBean (the request code and the permissions that were denied).
package com.ninetripods.aopermission.permissionlib.bean;

import java.util.List;

public class DenyBean {

    private int requestCode;
    private List<String> denyList;

    public DenyBean(int requestCode, List<String> denyList) {
        this.requestCode = requestCode;
        this.denyList = denyList;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public List<String> getDenyList() {
        return denyList;
    }

    public void setDenyList(List<String> denyList) {
        this.denyList = denyList;
    }
}

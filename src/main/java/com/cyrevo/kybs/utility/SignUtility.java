/*
 * Reports whether the application's current user is active: true only when a user exists and has a
 * non-null active status equal to 1.
 */
package com.cyrevo.kybs.utility;

import com.cyrevo.kybs.base.JFZSApplication;
import com.cyrevo.kybs.bean.SysUser;

public class SignUtility {
    private static int ACTIV_YES = 1;
    private static int ACTIV_NOT = 0;

    public static boolean isSign(){
        SysUser sysUser= JFZSApplication.getInstance().getSysUser();
        if (sysUser!=null&&sysUser.getActiveStatus()!=null){
            if (sysUser.getActiveStatus()==ACTIV_YES){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }
}

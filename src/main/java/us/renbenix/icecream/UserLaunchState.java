/*
 * Classifies this launch as new, upgrade or normal by comparing the version stored in settings
 * with a fixed current version, and caches the result in a static field.
 */
package us.renbenix.icecream;

import us.renbenix.common.log.LogHelper;
import us.renbenix.common.prefs.SettingsStore;

public class UserLaunchState {
    public static enum UserType{
        newUser,
        updateUser,
        normalUser;
        /**
         * Held on the shared enum constant, so it is process-wide; it is set only for updateUser
         * and stays 0 for the other constants.
         */
        private int fromVersion;

        public int getFromVersion() {
            return fromVersion;
        }
    }
    private static final int currentVersion = 11003074;
    private static UserType currentUserType;

    /**
     * The first call reads the stored version (-1 when absent) and writes the current one back, so
     * the classification is made once per cache lifetime.
     */
    public static UserType getUserType(){
        if(null==currentUserType){
            int fromVersion = SettingsStore.getInstance().getInt("KEY_LAST_LAUNCH_VERSION", -1);
            if(-1 == fromVersion){
                currentUserType = UserType.newUser;
                SettingsStore.getInstance().putInt("KEY_LAST_LAUNCH_VERSION",currentVersion);
            }else{
                if(fromVersion != currentVersion){
                    //升级用户
                    currentUserType = UserType.updateUser;
                    currentUserType.fromVersion = fromVersion;
                    SettingsStore.getInstance().putInt("KEY_LAST_LAUNCH_VERSION", currentVersion);
                }else{
                    currentUserType = UserType.normalUser;
                }
            }
        }
        LogHelper.log("userType:%s, fromVersion:%s", currentUserType, currentUserType.fromVersion);
       return currentUserType;

    }

    /**
     * Clears the cache, so the next getUserType re-reads settings, which by then hold the current
     * version and yield normalUser.
     */
    public static UserType consumeUserType(){
        UserType result = getUserType();
        currentUserType = null;
        return result;
    }



}

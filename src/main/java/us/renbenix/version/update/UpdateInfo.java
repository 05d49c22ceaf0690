/*
 * Plain holder that Gson fills from the update JSON by field name, with fields missing from the
 * JSON left null or 0. UpdateHelper reads the package name, version code and show count to choose
 * the dialog mode, and the dialog reads the version name and message lines.
 */
package us.renbenix.version.update;

public class UpdateInfo
{
    private String packageName;
    private int updateVersionCode;
    private String updateVersionName;
    /**
     * One dialog row per element, in array order.
     */
    private String[] updateMessage;
    /**
     * Upper bound on optional prompts per version name; with 0 the stored count, which starts at
     * 0, already reaches it, so no optional prompt appears.
     */
    private int showCount;

    public String getPackageName()
    {
        return packageName;
    }

    public int getShowCount()
    {
        return showCount;
    }

    public String[] getUpdateMessage()
    {
        return updateMessage;
    }

    public int getUpdateVersionCode()
    {
        return updateVersionCode;
    }

    public String getUpdateVersionName()
    {
        return updateVersionName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setShowCount(int showCount)
    {
        this.showCount = showCount;
    }

    public void setUpdateMessage(String[] updateMessage)
    {
        this.updateMessage = updateMessage;
    }

    public void setUpdateVersionCode(int updateVersionCode)
    {
        this.updateVersionCode = updateVersionCode;
    }

    public void setUpdateVersionName(String updateVersionName)
    {
        this.updateVersionName = updateVersionName;
    }
}

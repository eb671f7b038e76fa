/*
 * Holds two text values that identify a source file. The constructor presets the version, and the
 * file identifier stays null until it is set.
 */
package com.dallatec.ecg110.protocol;

import com.dallatec.ecg110.protocol.codes.DeviceName;

public class VersionInfo
{
    private String    FileGUID;
    private String    SourceFileVersion;
    
    /**
     * SourceFileVersion is non-null at creation unless the label is null or a setter later stores
     * null.
     */
    public VersionInfo()
    {
        SourceFileVersion = DeviceName.DAT_111.getLabel();
    }
    
    public String getFileGUID()
    {
        return FileGUID;
    }
    
    public String getSourceFileVersion()
    {
        return SourceFileVersion;
    }
    
    public void setFileGUID(final String fileGUID)
    {
        FileGUID = fileGUID;
    }
    
    public void setSourceFileVersion(final String sourceFileVersion)
    {
        SourceFileVersion = sourceFileVersion;
    }
    
    @Override
    public String toString()
    {
        // Prints the version before the identifier, the reverse of field order; unset values print
        // as "null".
        return "VersionInfo [SourceFileVersion=" + SourceFileVersion + ", FileGUID=" + FileGUID + "]";
    }
}

/*
 * Holds the nine sections of an ECG record and passes them to native routines from the "edanit"
 * library to read, write or export the record. The constructor creates every section object up
 * front. readFromFile, readFrom110XML, saveToFile and saveTo110XML hand those same instances, in a
 * fixed order, to their native overloads together with file paths. The conversion methods work
 * purely on file paths and never touch the held sections. The static block loads the library when
 * the class is initialized, so every native method depends on that load having succeeded.
 */
package com.dallatec.ecg110.protocol;

import java.io.File;

public class EcgFile110 {
    /**
     * Each section field is set by initialObject at construction and replaced only through its
     * setter; the file methods pass whatever instance is held at call time, so a section set to
     * null reaches native code as null.
     */
    private VersionInfo mVersionInfo;
    private PatInfo mPatInfo;
    private DeviceInfo mDeviceInfo;
    private DiagResultInfo mDiagResultInfo;
    private DevSettingInfo mDevSettingInfo;
    private ExamInfo mExamInfo;
    private EcgDataInfo mEcgDataInfo;
    private RhythmSampleMInfo mRhythmSampleMInfo;
    private SemipMInfo mSemipMInfo;

    public VersionInfo getmVersionInfo() {
        return mVersionInfo;
    }

    public void setmVersionInfo(VersionInfo mVersionInfo) {
        this.mVersionInfo = mVersionInfo;
    }

    public PatInfo getmPatInfo() {
        return mPatInfo;
    }

    public void setmPatInfo(PatInfo mPatInfo) {
        this.mPatInfo = mPatInfo;
    }

    public DeviceInfo getmDeviceInfo() {
        return mDeviceInfo;
    }

    public void setmDeviceInfo(DeviceInfo mDeviceInfo) {
        this.mDeviceInfo = mDeviceInfo;
    }

    public DiagResultInfo getmDiagResultInfo() {
        return mDiagResultInfo;
    }

    public void setmDiagResultInfo(DiagResultInfo mDiagResultInfo) {
        this.mDiagResultInfo = mDiagResultInfo;
    }

    public DevSettingInfo getmDevSettingInfo() {
        return mDevSettingInfo;
    }

    public void setmDevSettingInfo(DevSettingInfo mDevSettingInfo) {
        this.mDevSettingInfo = mDevSettingInfo;
    }

    public ExamInfo getmExamInfo() {
        return mExamInfo;
    }

    public void setmExamInfo(ExamInfo mExamInfo) {
        this.mExamInfo = mExamInfo;
    }

    public EcgDataInfo getmEcgDataInfo() {
        return mEcgDataInfo;
    }

    public void setmEcgDataInfo(EcgDataInfo mEcgDataInfo) {
        this.mEcgDataInfo = mEcgDataInfo;
    }

    public RhythmSampleMInfo getmRhythmSampleMInfo() {
        return mRhythmSampleMInfo;
    }

    public void setmRhythmSampleMInfo(RhythmSampleMInfo mRhythmSampleMInfo) {
        this.mRhythmSampleMInfo = mRhythmSampleMInfo;
    }

    public SemipMInfo getmSemipMInfo() {
        return mSemipMInfo;
    }

    public void setmSemipMInfo(SemipMInfo mSemipMInfo) {
        this.mSemipMInfo = mSemipMInfo;
    }

    /**
     * Sections are created here so that a fresh instance never starts a file method with unset
     * section fields.
     */
    public EcgFile110() {
        initialObject();
    }

    private void initialObject() {
        mVersionInfo = new VersionInfo();
        mPatInfo = new PatInfo();
        mDeviceInfo = new DeviceInfo();
        mDiagResultInfo = new DiagResultInfo();
        mDevSettingInfo = new DevSettingInfo();
        mExamInfo = new ExamInfo();
        mEcgDataInfo = new EcgDataInfo();
        mRhythmSampleMInfo = new RhythmSampleMInfo();
        mSemipMInfo = new SemipMInfo();

    }

    /**
     * 读取edan110文件，放入当前对象
     *
     * @param filePath
     * @return
     */
    public boolean readFromFile(String filePath) {
        // A missing path returns false before any native call; only existence is tested, so a
        // directory path still reaches the native reader.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        return readFromFile(mVersionInfo, mPatInfo, mDeviceInfo, mDiagResultInfo,
                mDevSettingInfo, mExamInfo, mEcgDataInfo, mRhythmSampleMInfo,
                mSemipMInfo, filePath);
    }

    /**
     * Native overload bound through JNI: its parameter types and their order are part of the
     * linked symbol, so changing them without the matching native change makes the call fail with
     * UnsatisfiedLinkError.
     */
    public native boolean readFromFile(VersionInfo versionInfo, PatInfo patInfo,
                                       DeviceInfo deviceInfo, DiagResultInfo diagResultInfo,
                                       DevSettingInfo devSettingInfo, ExamInfo examInfo,
                                       EcgDataInfo ecgDataInfo, RhythmSampleMInfo rhythmSampleMInfo,
                                       SemipMInfo semipMInfo, String filePath);

    /**
     * Both the XML file and the data file must exist; if either is missing the result stays false
     * and the native reader is not called.
     */
    public boolean readFrom110XML(String xmlPath, String dataPath) {
        File xmlFile = new File(xmlPath);
        File dataFile = new File(dataPath);
        boolean result = false;
        if (xmlFile.exists() && dataFile.exists()) {
            result = readFrom110XML(mVersionInfo, mPatInfo, mDeviceInfo, mDiagResultInfo,
                    mDevSettingInfo, mExamInfo, mEcgDataInfo, mRhythmSampleMInfo,
                    mSemipMInfo, xmlPath, dataPath);
        }

        return result;
    }

    public native boolean readFrom110XML(VersionInfo versionInfo, PatInfo patInfo,
                                         DeviceInfo deviceInfo, DiagResultInfo diagResultInfo,
                                         DevSettingInfo devSettingInfo, ExamInfo examInfo,
                                         EcgDataInfo ecgDataInfo, RhythmSampleMInfo rhythmSampleMInfo,
                                         SemipMInfo semipMInfo, String xmlPath, String datPath);

    /**
     * 保存当前对象中的信息为edan110文件
     *
     * @param filePath
     * @return
     */
    public boolean saveToFile(String filePath) {
        // Unlike readFromFile, this does not stop when the target is absent; it only records
        // whether the file already exists and passes that flag through to the native writer.
        boolean fileExists = new File(filePath).exists();
        return saveToFile(mVersionInfo, mPatInfo, mDeviceInfo, mDiagResultInfo,
                mDevSettingInfo, mExamInfo, mEcgDataInfo, mRhythmSampleMInfo,
                mSemipMInfo, filePath, fileExists);
    }

    public native boolean saveToFile(VersionInfo versionInfo, PatInfo patInfo,
                                     DeviceInfo deviceInfo, DiagResultInfo diagResultInfo,
                                     DevSettingInfo devSettingInfo, ExamInfo examInfo,
                                     EcgDataInfo ecgDataInfo,
                                     RhythmSampleMInfo rhythmSampleMInfo, SemipMInfo semipMInfo,
                                     String filePath, boolean fileExists);

    /**
     * edan110文件转换成PDF文件
     *
     * @param edan110File edan110文件地址
     * @param pdfPath     pdf文件保存地址
     * @param bitmapPath  图章Bitmap
     * @return true/false
     */
    public native boolean edan110ConvertToPDF(String edan110File,
                                              String pdfPath, String bitmapPath);

    /**
     * edan110文件转换成DICOM文件
     *
     * @param eFile    edan110文件地址
     * @param dicomOut dicom文件保存地址
     * @return true/false
     */
    public native boolean edan110ConvertToDICOM(String eFile, String dicomOut,
                                                String bayLabFile);

    /**
     * DICOM file转换成edan110文件
     *
     * @param dcmFile     DICOM file地址
     * @param edan100File edan110 file保存地址
     * @param expFile     *.exp文件地址
     * @return true/false
     */
    public native boolean dicomConvertToEdan100(String dcmFile, String edan100File,
                                                String expFile);

    /**
     * edan110文件转换成SCP文件
     *
     * @param eFile  edan110文件地址
     * @param scpOut scp文件保存地址
     * @param xmlIn  xml 配置文件读取路径
     * @return
     */
    public native boolean edan110ConvertToSCP(String eFile, String scpOut,
                                              String xmlIn);

    /**
     * SCP file转换成edan110文件
     *
     * @param infile    scp file地址
     * @param outfile   edan110 file保存地址
     * @param xmlIniPat 各项配置文件读取路径
     * @return true/false
     */
    public native boolean scpConvertToedan110(String infile, String outfile,
                                              String xmlIniPat);

    /**
     * edan110文件转换成FDA XML文件
     *
     * @param eFile edan110文件地址
     * @param fOut  转换后FDA xml file存放地址
     * @param xmlIn xml文件配置文件读取路径
     * @return
     */

    public native boolean edan110ConvertToFDAXML(String eFile, String fOut,
                                                 String xmlIn);

    /**
     * FDA XML file转换成edan110文件
     *
     * @param fIn  FDA xml file地址
     * @param eout edan110文件保存地址
     * @param xmlIn xml文件配置文件读取路径
     * @return true/false
     */
    public native boolean fdaXMLConvertToEdan110(String fIn, String eout,
                                                 String xmlIn);

    /**
     * edan110文件转换成JPEG文件
     *
     * @param eFile    edan110文件地址
     * @param jpgOut   JPEG文件保存地址
     * @param stampPat stamp BitMap
     * @return
     */
    public native boolean edan110ConvertToJPEG(String eFile, String jpgOut,
                                               String stampPat);

    /**
     * edan110文件转换成BMP文件
     *
     * @param eFile    edan110文件地址
     * @param bmpOut   BMP文件保存地址
     * @param stampPat stamp BitMap
     * @return
     */
    public native boolean edan110ConvertToBMP(String eFile, String bmpOut,
                                              String stampPat);

    /**
     * Passes null as the third path, so the chosen converter runs with no configuration file.
     */
    public boolean edanConvertToOtherFile(String eFile, String fOut) {
        return edanConvertToOtherFile(eFile, fOut, null);
    }

    /**
     * Chooses the converter from the output path alone. The checks use contains, not endsWith, and
     * run in the order .scp, .dcm, .xml, so "out.xml.scp" goes to SCP and "report.dcm.xml" goes to
     * DICOM. A path matching none of them, such as "out.pdf", returns false with no conversion;
     * PDF, JPEG and BMP output is reachable only through their own methods. A null fOut throws
     * NullPointerException.
     */
    public boolean edanConvertToOtherFile(String eFile, String fOut, String cIn) {
        boolean result = false;
        if (fOut.contains(".scp")) {
            result = edan110ConvertToSCP(eFile, fOut, cIn);
        } else if (fOut.contains(".dcm")) {
            // For DICOM, cIn is passed as the bayLabFile argument rather than as an XML
            // configuration path.
            result = edan110ConvertToDICOM(eFile, fOut, cIn);
        } else if (fOut.contains(".xml")) {
            result = edan110ConvertToFDAXML(eFile, fOut, cIn);
        }
        return result;
    }

    /**
     * 生成标准的110版本的xml文件及hex数据
     */
    public boolean saveTo110XML(String filePaht) {
        // Same pattern as saveToFile: the existence flag is computed for the given path and no
        // check stops the call.
        boolean fileExists = new File(filePaht).exists();
        return saveTo110XML(mVersionInfo, mPatInfo, mDeviceInfo, mDiagResultInfo,
                mDevSettingInfo, mExamInfo, mEcgDataInfo, mRhythmSampleMInfo,
                mSemipMInfo, filePaht, fileExists);
    }

    public native boolean saveTo110XML(VersionInfo versionInfo, PatInfo patInfo,
                                       DeviceInfo deviceInfo, DiagResultInfo diagResultInfo,
                                       DevSettingInfo devSettingInfo, ExamInfo examInfo,
                                       EcgDataInfo ecgDataInfo,
                                       RhythmSampleMInfo rhythmSampleMInfo, SemipMInfo semipMInfo,
                                       String filePath, boolean fileExists);

    static {
        // Runs once when the class is initialized; if the library cannot be found,
        // UnsatisfiedLinkError is thrown and the class cannot be used at all, including its
        // pure-Java methods.
        System.loadLibrary("edanit");
    }
}

/*
 * Stores one set of measurement results from a parsed record: 75 text values and 16 arrays of
 * short samples, with a getter and a setter for each and a debug string over all of them. The
 * class has no parsing, checking or conversion of its own. A caller fills it through the setters
 * in any order, and readers get back exactly what was last stored, or null for anything never set.
 * No field depends on another, so setting one value never changes or clears a different one.
 * Arrays are kept by reference, so the object shares them with whoever supplied or fetched them.
 */
package com.dallatec.ecg110.protocol;

import java.util.Arrays;

/**
 * No constructor is declared, so the implicit no-argument constructor leaves every String and
 * every array null until a setter runs. The fields are plain, unsynchronized instance fields, so
 * code that shares one instance between threads has to do its own locking.
 */
public class SemipMInfo
{
    /**
     * The annotation changes no behaviour inside this class: the getter, the setter and toString
     * still read and write this field like any other, so a caller can still fill it and it still
     * appears first in the debug string.
     */
    @Deprecated
    private String    AvgWaveformDataTotalLength;
    /**
     * Every measurement below is held as a String exactly as the caller supplied it. No unit,
     * number format or range is enforced, so a reader must parse each value itself and be ready
     * for null, for an empty string, or for text that is not a number.
     */
    private String    AvgWaveformSamplingPeriod;
    private String    AvgSamplingFrequency;
    private String    AvgWaveformCount;
    /**
     * The onset and offset values come in pairs, but each is an independent String; nothing checks
     * that an onset comes before its matching offset or that both are present.
     */
    private String    POnset;
    private String    POffset;
    private String    QRSOnset;
    private String    QRSOffset;
    private String    TOnset;
    private String    TOffset;
    /**
     * A single free-text value; any encoding inside it is up to the producer and the consumer,
     * because this class only stores it.
     */
    private String    QRSMorphology;
    /**
     * The numbered variants (P1/P2, R1/R2, S1/S2, T1/T2) are separate fields with separate
     * accessors. Setting one never fills or clears its partner, so a reader may find one set and
     * the other null.
     */
    private String    P1Amplitude;
    private String    P2Amplitude;
    private String    QAmplitude;
    private String    R1Amplitude;
    private String    R2Amplitude;
    private String    S1Amplitude;
    private String    S2Amplitude;
    private String    T1Amplitude;
    private String    T2Amplitude;
    private String    UAmplitude;
    /**
     * The ST values are independent Strings like the others; the digits in the names are part of
     * the names only and are not used by any code here.
     */
    private String    STjAmplitude;
    private String    ST1Amplitude;
    private String    ST2Amplitude;
    private String    ST3Amplitude;
    private String    ST20Amplitude;
    private String    ST40Amplitude;
    private String    ST60Amplitude;
    private String    ST80Amplitude;
    /**
     * These durations are stored independently of the onset/offset fields above. No value is
     * derived from another, so a duration and its matching onset and offset can disagree if the
     * producer sets them inconsistently.
     */
    private String    P1Duration;
    private String    P2Duration;
    private String    PDuration;
    private String    QDuration;
    private String    R1Duration;
    private String    R2Duration;
    private String    S1Duration;
    private String    S2Duration;
    private String    QRSWaveDuration;
    private String    VAT;
    private String    T1WaveDuration;
    private String    T2WaveDuration;
    private String    TDuration;
    private String    UWaveDuration;
    /**
     * The "Wave" interval fields and the plain interval fields further down are distinct members
     * with their own accessors; nothing copies one into the other.
     */
    private String    PRWaveInterval;
    private String    QTWaveInterval;
    /**
     * Holds one String, not a list; if several values are packed into it, splitting them is left
     * to the reader.
     */
    private String    QTcAlgorithms;
    private String    Delta;
    private String    QRSNotch;
    private String    RRInterval;
    private String    PPInterval;
    /**
     * The "All" variants are separate fields from their non-"All" counterparts, and the class
     * keeps no link between them.
     */
    private String    PALLDuration;
    private String    PRInterval;
    private String    QRSDuration;
    private String    QTInterval;
    private String    QTcbInterval;
    private String    QTcFmInterval;
    private String    QTcFdInterval;
    private String    QTcbAllInterval;
    private String    QTcFmAllInterval;
    private String    QTcFdAllInterval;
    /**
     * The three axis values and the fields after them follow the same rule: they are stored as
     * given and returned as given.
     */
    private String    PAxis;
    private String    QRSAxis;
    private String    TAxis;
    private String    HR;
    private String    RV5;
    private String    RV6;
    private String    SV1;
    private String    SV2;
    /**
     * A single String; if a producer puts several findings here, their separator is a convention
     * between producer and consumer that this class does not know.
     */
    private String    Arrhythmia;
    /**
     * Start and stop positions are paired by name only. Because they are Strings, no ordering is
     * checked: for example, a start of "120" with a stop of "80" is stored and returned unchanged.
     */
    private String    PAllStartPos;
    private String    PAllStopPos;
    private String    QRSAllStartPos;
    private String    QRSAllStopPos;
    private String    TAllStartPos;
    private String    TAllStopPos;
    /**
     * There is one short array for each of 16 lead names. Nothing requires the arrays to have
     * equal lengths, to be non-empty, or to be set at all, and each is stored by reference, not
     * copied.
     */
    private short[]   TmpLeadI;
    private short[]   TmpLeadII;
    private short[]   TmpLeadIII;
    private short[]   TmpLeadAVR;
    private short[]   TmpLeadAVL;
    private short[]   TmpLeadAVF;
    private short[]   TmpLeadV1;
    private short[]   TmpLeadV2;
    private short[]   TmpLeadV3;
    private short[]   TmpLeadV4;
    private short[]   TmpLeadV5;
    private short[]   TmpLeadV6;
    /**
     * The four A-named arrays are handled exactly like the twelve above: same type, the same
     * accessors, and listed in toString after V6.
     */
    private short[]   TmpLeadA1;
    private short[]   TmpLeadA2;
    private short[]   TmpLeadA3;
    private short[]   TmpLeadA4;
    
    /**
     * Getters are listed roughly in case-sensitive alphabetical order rather than in field order.
     * Each returns the field directly, so it yields null until the matching setter has run.
     */
    public String getArrhythmia()
    {
        return Arrhythmia;
    }
    
    public String getAvgSamplingFrequency()
    {
        return AvgSamplingFrequency;
    }
    
    public String getAvgWaveformCount()
    {
        return AvgWaveformCount;
    }
    
    /**
     * The getter still returns whatever the setter stored.
     */
    public String getAvgWaveformDataTotalLength()
    {
        return AvgWaveformDataTotalLength;
    }
    
    public String getAvgWaveformSamplingPeriod()
    {
        return AvgWaveformSamplingPeriod;
    }
    
    public String getDelta()
    {
        return Delta;
    }
    
    public String getHR()
    {
        return HR;
    }
    
    public String getP1Amplitude()
    {
        return P1Amplitude;
    }
    
    public String getP1Duration()
    {
        return P1Duration;
    }
    
    public String getP2Amplitude()
    {
        return P2Amplitude;
    }
    
    public String getP2Duration()
    {
        return P2Duration;
    }
    
    public String getPALLDuration()
    {
        return PALLDuration;
    }
    
    public String getPAllStartPos()
    {
        return PAllStartPos;
    }
    
    public String getPAllStopPos()
    {
        return PAllStopPos;
    }
    
    public String getPAxis()
    {
        return PAxis;
    }
    
    public String getPDuration()
    {
        return PDuration;
    }
    
    public String getPOffset()
    {
        return POffset;
    }
    
    public String getPOnset()
    {
        return POnset;
    }
    
    public String getPPInterval()
    {
        return PPInterval;
    }
    
    public String getPRInterval()
    {
        return PRInterval;
    }
    
    public String getPRWaveInterval()
    {
        return PRWaveInterval;
    }
    
    public String getQAmplitude()
    {
        return QAmplitude;
    }
    
    public String getQDuration()
    {
        return QDuration;
    }
    
    public String getQRSAllStartPos()
    {
        return QRSAllStartPos;
    }
    
    public String getQRSAllStopPos()
    {
        return QRSAllStopPos;
    }
    
    public String getQRSAxis()
    {
        return QRSAxis;
    }
    
    public String getQRSDuration()
    {
        return QRSDuration;
    }
    
    public String getQRSMorphology()
    {
        return QRSMorphology;
    }
    
    public String getQRSNotch()
    {
        return QRSNotch;
    }
    
    public String getQRSOffset()
    {
        return QRSOffset;
    }
    
    public String getQRSOnset()
    {
        return QRSOnset;
    }
    
    public String getQRSWaveDuration()
    {
        return QRSWaveDuration;
    }
    
    public String getQTInterval()
    {
        return QTInterval;
    }
    
    public String getQTWaveInterval()
    {
        return QTWaveInterval;
    }
    
    public String getQTcAlgorithms()
    {
        return QTcAlgorithms;
    }
    
    public String getQTcFdAllInterval()
    {
        return QTcFdAllInterval;
    }
    
    public String getQTcFdInterval()
    {
        return QTcFdInterval;
    }
    
    public String getQTcFmAllInterval()
    {
        return QTcFmAllInterval;
    }
    
    public String getQTcFmInterval()
    {
        return QTcFmInterval;
    }
    
    public String getQTcbAllInterval()
    {
        return QTcbAllInterval;
    }
    
    public String getQTcbInterval()
    {
        return QTcbInterval;
    }
    
    public String getR1Amplitude()
    {
        return R1Amplitude;
    }
    
    public String getR1Duration()
    {
        return R1Duration;
    }
    
    public String getR2Amplitude()
    {
        return R2Amplitude;
    }
    
    public String getR2Duration()
    {
        return R2Duration;
    }
    
    public String getRRInterval()
    {
        return RRInterval;
    }
    
    public String getRV5()
    {
        return RV5;
    }
    
    public String getRV6()
    {
        return RV6;
    }
    
    public String getS1Amplitude()
    {
        return S1Amplitude;
    }
    
    public String getS1Duration()
    {
        return S1Duration;
    }
    
    public String getS2Amplitude()
    {
        return S2Amplitude;
    }
    
    public String getS2Duration()
    {
        return S2Duration;
    }
    
    public String getST1Amplitude()
    {
        return ST1Amplitude;
    }
    
    public String getST20Amplitude()
    {
        return ST20Amplitude;
    }
    
    public String getST2Amplitude()
    {
        return ST2Amplitude;
    }
    
    public String getST3Amplitude()
    {
        return ST3Amplitude;
    }
    
    public String getST40Amplitude()
    {
        return ST40Amplitude;
    }
    
    public String getST60Amplitude()
    {
        return ST60Amplitude;
    }
    
    public String getST80Amplitude()
    {
        return ST80Amplitude;
    }
    
    public String getSTjAmplitude()
    {
        return STjAmplitude;
    }
    
    public String getSV1()
    {
        return SV1;
    }
    
    public String getSV2()
    {
        return SV2;
    }
    
    public String getT1Amplitude()
    {
        return T1Amplitude;
    }
    
    public String getT1WaveDuration()
    {
        return T1WaveDuration;
    }
    
    public String getT2Amplitude()
    {
        return T2Amplitude;
    }
    
    public String getT2WaveDuration()
    {
        return T2WaveDuration;
    }
    
    public String getTAllStartPos()
    {
        return TAllStartPos;
    }
    
    public String getTAllStopPos()
    {
        return TAllStopPos;
    }
    
    public String getTAxis()
    {
        return TAxis;
    }
    
    public String getTDuration()
    {
        return TDuration;
    }
    
    public String getTOffset()
    {
        return TOffset;
    }
    
    public String getTOnset()
    {
        return TOnset;
    }
    
    /**
     * Array getters return the stored array itself, not a copy. Writing into the result changes
     * what this object holds and what toString prints. Code that needs a private snapshot should
     * copy it, for example with Arrays.copyOf.
     */
    public short[] getTmpLeadA1()
    {
        return TmpLeadA1;
    }
    
    public short[] getTmpLeadA2()
    {
        return TmpLeadA2;
    }
    
    public short[] getTmpLeadA3()
    {
        return TmpLeadA3;
    }
    
    public short[] getTmpLeadA4()
    {
        return TmpLeadA4;
    }
    
    public short[] getTmpLeadAVF()
    {
        return TmpLeadAVF;
    }
    
    public short[] getTmpLeadAVL()
    {
        return TmpLeadAVL;
    }
    
    public short[] getTmpLeadAVR()
    {
        return TmpLeadAVR;
    }
    
    public short[] getTmpLeadI()
    {
        return TmpLeadI;
    }
    
    public short[] getTmpLeadII()
    {
        return TmpLeadII;
    }
    
    public short[] getTmpLeadIII()
    {
        return TmpLeadIII;
    }
    
    public short[] getTmpLeadV1()
    {
        return TmpLeadV1;
    }
    
    public short[] getTmpLeadV2()
    {
        return TmpLeadV2;
    }
    
    public short[] getTmpLeadV3()
    {
        return TmpLeadV3;
    }
    
    public short[] getTmpLeadV4()
    {
        return TmpLeadV4;
    }
    
    public short[] getTmpLeadV5()
    {
        return TmpLeadV5;
    }
    
    public short[] getTmpLeadV6()
    {
        return TmpLeadV6;
    }
    
    public String getUAmplitude()
    {
        return UAmplitude;
    }
    
    public String getUWaveDuration()
    {
        return UWaveDuration;
    }
    
    public String getVAT()
    {
        return VAT;
    }
    
    /**
     * Setters assign without any check. Null is accepted and simply clears the value, an empty
     * string is kept as is, and calling a setter twice keeps only the second value.
     */
    public void setArrhythmia(final String arrhythmia)
    {
        Arrhythmia = arrhythmia;
    }
    
    public void setAvgSamplingFrequency(final String avgSamplingFrequency)
    {
        AvgSamplingFrequency = avgSamplingFrequency;
    }
    
    public void setAvgWaveformCount(final String avgWaveformCount)
    {
        AvgWaveformCount = avgWaveformCount;
    }
    
    /**
     * The setter stores the value like any other setter.
     */
    public void setAvgWaveformDataTotalLength(final String avgWaveformDataTotalLength)
    {
        AvgWaveformDataTotalLength = avgWaveformDataTotalLength;
    }
    
    public void setAvgWaveformSamplingPeriod(final String avgWaveformSamplingPeriod)
    {
        AvgWaveformSamplingPeriod = avgWaveformSamplingPeriod;
    }
    
    public void setDelta(final String delta)
    {
        Delta = delta;
    }
    
    public void setHR(final String hR)
    {
        HR = hR;
    }
    
    public void setP1Amplitude(final String p1Amplitude)
    {
        P1Amplitude = p1Amplitude;
    }
    
    public void setP1Duration(final String p1Duration)
    {
        P1Duration = p1Duration;
    }
    
    public void setP2Amplitude(final String p2Amplitude)
    {
        P2Amplitude = p2Amplitude;
    }
    
    public void setP2Duration(final String p2Duration)
    {
        P2Duration = p2Duration;
    }
    
    public void setPALLDuration(final String pALLDuration)
    {
        PALLDuration = pALLDuration;
    }
    
    public void setPAllStartPos(final String pAllStartPos)
    {
        PAllStartPos = pAllStartPos;
    }
    
    public void setPAllStopPos(final String pAllStopPos)
    {
        PAllStopPos = pAllStopPos;
    }
    
    public void setPAxis(final String pAxis)
    {
        PAxis = pAxis;
    }
    
    public void setPDuration(final String pDuration)
    {
        PDuration = pDuration;
    }
    
    public void setPOffset(final String pOffset)
    {
        POffset = pOffset;
    }
    
    public void setPOnset(final String pOnset)
    {
        POnset = pOnset;
    }
    
    public void setPPInterval(final String pPInterval)
    {
        PPInterval = pPInterval;
    }
    
    public void setPRInterval(final String pRInterval)
    {
        PRInterval = pRInterval;
    }
    
    public void setPRWaveInterval(final String pRWaveInterval)
    {
        PRWaveInterval = pRWaveInterval;
    }
    
    public void setQAmplitude(final String qAmplitude)
    {
        QAmplitude = qAmplitude;
    }
    
    public void setQDuration(final String qDuration)
    {
        QDuration = qDuration;
    }
    
    public void setQRSAllStartPos(final String qRSAllStartPos)
    {
        QRSAllStartPos = qRSAllStartPos;
    }
    
    public void setQRSAllStopPos(final String qRSAllStopPos)
    {
        QRSAllStopPos = qRSAllStopPos;
    }
    
    public void setQRSAxis(final String qRSAxis)
    {
        QRSAxis = qRSAxis;
    }
    
    public void setQRSDuration(final String qRSDuration)
    {
        QRSDuration = qRSDuration;
    }
    
    public void setQRSMorphology(final String qRSMorphology)
    {
        QRSMorphology = qRSMorphology;
    }
    
    public void setQRSNotch(final String qRSNotch)
    {
        QRSNotch = qRSNotch;
    }
    
    public void setQRSOffset(final String qRSOffset)
    {
        QRSOffset = qRSOffset;
    }
    
    public void setQRSOnset(final String qRSOnset)
    {
        QRSOnset = qRSOnset;
    }
    
    public void setQRSWaveDuration(final String qRSWaveDuration)
    {
        QRSWaveDuration = qRSWaveDuration;
    }
    
    public void setQTInterval(final String qTInterval)
    {
        QTInterval = qTInterval;
    }
    
    public void setQTWaveInterval(final String qTWaveInterval)
    {
        QTWaveInterval = qTWaveInterval;
    }
    
    public void setQTcAlgorithms(final String qTcAlgorithms)
    {
        QTcAlgorithms = qTcAlgorithms;
    }
    
    public void setQTcFdAllInterval(final String qTcFdAllInterval)
    {
        QTcFdAllInterval = qTcFdAllInterval;
    }
    
    public void setQTcFdInterval(final String qTcFdInterval)
    {
        QTcFdInterval = qTcFdInterval;
    }
    
    public void setQTcFmAllInterval(final String qTcFmAllInterval)
    {
        QTcFmAllInterval = qTcFmAllInterval;
    }
    
    public void setQTcFmInterval(final String qTcFmInterval)
    {
        QTcFmInterval = qTcFmInterval;
    }
    
    public void setQTcbAllInterval(final String qTcbAllInterval)
    {
        QTcbAllInterval = qTcbAllInterval;
    }
    
    public void setQTcbInterval(final String qTcbInterval)
    {
        QTcbInterval = qTcbInterval;
    }
    
    public void setR1Amplitude(final String r1Amplitude)
    {
        R1Amplitude = r1Amplitude;
    }
    
    public void setR1Duration(final String r1Duration)
    {
        R1Duration = r1Duration;
    }
    
    public void setR2Amplitude(final String r2Amplitude)
    {
        R2Amplitude = r2Amplitude;
    }
    
    public void setR2Duration(final String r2Duration)
    {
        R2Duration = r2Duration;
    }
    
    public void setRRInterval(final String rRInterval)
    {
        RRInterval = rRInterval;
    }
    
    public void setRV5(final String rV5)
    {
        RV5 = rV5;
    }
    
    public void setRV6(final String rV6)
    {
        RV6 = rV6;
    }
    
    public void setS1Amplitude(final String s1Amplitude)
    {
        S1Amplitude = s1Amplitude;
    }
    
    public void setS1Duration(final String s1Duration)
    {
        S1Duration = s1Duration;
    }
    
    public void setS2Amplitude(final String s2Amplitude)
    {
        S2Amplitude = s2Amplitude;
    }
    
    public void setS2Duration(final String s2Duration)
    {
        S2Duration = s2Duration;
    }
    
    public void setST1Amplitude(final String sT1Amplitude)
    {
        ST1Amplitude = sT1Amplitude;
    }
    
    public void setST20Amplitude(final String sT20Amplitude)
    {
        ST20Amplitude = sT20Amplitude;
    }
    
    public void setST2Amplitude(final String sT2Amplitude)
    {
        ST2Amplitude = sT2Amplitude;
    }
    
    public void setST3Amplitude(final String sT3Amplitude)
    {
        ST3Amplitude = sT3Amplitude;
    }
    
    public void setST40Amplitude(final String sT40Amplitude)
    {
        ST40Amplitude = sT40Amplitude;
    }
    
    public void setST60Amplitude(final String sT60Amplitude)
    {
        ST60Amplitude = sT60Amplitude;
    }
    
    public void setST80Amplitude(final String sT80Amplitude)
    {
        ST80Amplitude = sT80Amplitude;
    }
    
    public void setSTjAmplitude(final String sTjAmplitude)
    {
        STjAmplitude = sTjAmplitude;
    }
    
    public void setSV1(final String sV1)
    {
        SV1 = sV1;
    }
    
    public void setSV2(final String sV2)
    {
        SV2 = sV2;
    }
    
    public void setT1Amplitude(final String t1Amplitude)
    {
        T1Amplitude = t1Amplitude;
    }
    
    public void setT1WaveDuration(final String t1WaveDuration)
    {
        T1WaveDuration = t1WaveDuration;
    }
    
    public void setT2Amplitude(final String t2Amplitude)
    {
        T2Amplitude = t2Amplitude;
    }
    
    public void setT2WaveDuration(final String t2WaveDuration)
    {
        T2WaveDuration = t2WaveDuration;
    }
    
    public void setTAllStartPos(final String tAllStartPos)
    {
        TAllStartPos = tAllStartPos;
    }
    
    public void setTAllStopPos(final String tAllStopPos)
    {
        TAllStopPos = tAllStopPos;
    }
    
    public void setTAxis(final String tAxis)
    {
        TAxis = tAxis;
    }
    
    public void setTDuration(final String tDuration)
    {
        TDuration = tDuration;
    }
    
    public void setTOffset(final String tOffset)
    {
        TOffset = tOffset;
    }
    
    public void setTOnset(final String tOnset)
    {
        TOnset = tOnset;
    }
    
    /**
     * Array setters keep the caller's reference. If the caller later changes that array, the
     * change shows through this object's getter and toString; passing a copy avoids that sharing.
     */
    public void setTmpLeadA1(final short[] tmpLeadA1)
    {
        TmpLeadA1 = tmpLeadA1;
    }
    
    public void setTmpLeadA2(final short[] tmpLeadA2)
    {
        TmpLeadA2 = tmpLeadA2;
    }
    
    public void setTmpLeadA3(final short[] tmpLeadA3)
    {
        TmpLeadA3 = tmpLeadA3;
    }
    
    public void setTmpLeadA4(final short[] tmpLeadA4)
    {
        TmpLeadA4 = tmpLeadA4;
    }
    
    public void setTmpLeadAVF(final short[] tmpLeadAVF)
    {
        TmpLeadAVF = tmpLeadAVF;
    }
    
    public void setTmpLeadAVL(final short[] tmpLeadAVL)
    {
        TmpLeadAVL = tmpLeadAVL;
    }
    
    public void setTmpLeadAVR(final short[] tmpLeadAVR)
    {
        TmpLeadAVR = tmpLeadAVR;
    }
    
    public void setTmpLeadI(final short[] tmpLeadI)
    {
        TmpLeadI = tmpLeadI;
    }
    
    public void setTmpLeadII(final short[] tmpLeadII)
    {
        TmpLeadII = tmpLeadII;
    }
    
    public void setTmpLeadIII(final short[] tmpLeadIII)
    {
        TmpLeadIII = tmpLeadIII;
    }
    
    public void setTmpLeadV1(final short[] tmpLeadV1)
    {
        TmpLeadV1 = tmpLeadV1;
    }
    
    public void setTmpLeadV2(final short[] tmpLeadV2)
    {
        TmpLeadV2 = tmpLeadV2;
    }
    
    public void setTmpLeadV3(final short[] tmpLeadV3)
    {
        TmpLeadV3 = tmpLeadV3;
    }
    
    public void setTmpLeadV4(final short[] tmpLeadV4)
    {
        TmpLeadV4 = tmpLeadV4;
    }
    
    public void setTmpLeadV5(final short[] tmpLeadV5)
    {
        TmpLeadV5 = tmpLeadV5;
    }
    
    public void setTmpLeadV6(final short[] tmpLeadV6)
    {
        TmpLeadV6 = tmpLeadV6;
    }
    
    public void setUAmplitude(final String uAmplitude)
    {
        UAmplitude = uAmplitude;
    }
    
    public void setUWaveDuration(final String uWaveDuration)
    {
        UWaveDuration = uWaveDuration;
    }
    
    public void setVAT(final String vAT)
    {
        VAT = vAT;
    }
    
    /**
     * Builds a debug string of every field. It never throws on unset fields, because concatenation
     * prints a null String as "null" and Arrays.toString prints a null array as "null".
     */
    @Override
    public String toString()
    {
        // Fields appear in declaration order, not getter order, each as Name=value. Arrays are
        // printed element by element: {12, -3} becomes "[12, -3]" and an empty array "[]". The
        // output grows with array length, so a 5000-sample lead alone adds 5000 numbers, which
        // matters before logging this string.
        return "SemipMInfo [AvgWaveformDataTotalLength=" + AvgWaveformDataTotalLength + ", AvgWaveformSamplingPeriod="
                + AvgWaveformSamplingPeriod + ", AvgSamplingFrequency=" + AvgSamplingFrequency + ", AvgWaveformCount="
                + AvgWaveformCount + ", POnset=" + POnset + ", POffset=" + POffset + ", QRSOnset=" + QRSOnset
                + ", QRSOffset=" + QRSOffset + ", TOnset=" + TOnset + ", TOffset=" + TOffset + ", QRSMorphology="
                + QRSMorphology + ", P1Amplitude=" + P1Amplitude + ", P2Amplitude=" + P2Amplitude + ", QAmplitude="
                + QAmplitude + ", R1Amplitude=" + R1Amplitude + ", R2Amplitude=" + R2Amplitude + ", S1Amplitude="
                + S1Amplitude + ", S2Amplitude=" + S2Amplitude + ", T1Amplitude=" + T1Amplitude + ", T2Amplitude="
                + T2Amplitude + ", UAmplitude=" + UAmplitude + ", STjAmplitude=" + STjAmplitude + ", ST1Amplitude="
                + ST1Amplitude + ", ST2Amplitude=" + ST2Amplitude + ", ST3Amplitude=" + ST3Amplitude
                + ", ST20Amplitude=" + ST20Amplitude + ", ST40Amplitude=" + ST40Amplitude + ", ST60Amplitude="
                + ST60Amplitude + ", ST80Amplitude=" + ST80Amplitude + ", P1Duration=" + P1Duration + ", P2Duration="
                + P2Duration + ", PDuration=" + PDuration + ", QDuration=" + QDuration + ", R1Duration=" + R1Duration
                + ", R2Duration=" + R2Duration + ", S1Duration=" + S1Duration + ", S2Duration=" + S2Duration
                + ", QRSWaveDuration=" + QRSWaveDuration + ", VAT=" + VAT + ", T1WaveDuration=" + T1WaveDuration
                + ", T2WaveDuration=" + T2WaveDuration + ", TDuration=" + TDuration + ", UWaveDuration=" + UWaveDuration
                + ", PRWaveInterval=" + PRWaveInterval + ", QTWaveInterval=" + QTWaveInterval + ", QTcAlgorithms="
                + QTcAlgorithms + ", Delta=" + Delta + ", QRSNotch=" + QRSNotch + ", RRInterval=" + RRInterval
                + ", PPInterval=" + PPInterval + ", PALLDuration=" + PALLDuration + ", PRInterval=" + PRInterval
                + ", QRSDuration=" + QRSDuration + ", QTInterval=" + QTInterval + ", QTcbInterval=" + QTcbInterval
                + ", QTcFmInterval=" + QTcFmInterval + ", QTcFdInterval=" + QTcFdInterval + ", QTcbAllInterval="
                + QTcbAllInterval + ", QTcFmAllInterval=" + QTcFmAllInterval + ", QTcFdAllInterval=" + QTcFdAllInterval
                + ", PAxis=" + PAxis + ", QRSAxis=" + QRSAxis + ", TAxis=" + TAxis + ", HR=" + HR + ", RV5=" + RV5
                + ", RV6=" + RV6 + ", SV1=" + SV1 + ", SV2=" + SV2 + ", Arrhythmia=" + Arrhythmia + ", PAllStartPos="
                + PAllStartPos + ", PAllStopPos=" + PAllStopPos + ", QRSAllStartPos=" + QRSAllStartPos
                + ", QRSAllStopPos=" + QRSAllStopPos + ", TAllStartPos=" + TAllStartPos + ", TAllStopPos=" + TAllStopPos
                + ", TmpLeadI=" + Arrays.toString(TmpLeadI) + ", TmpLeadII=" + Arrays.toString(TmpLeadII)
                + ", TmpLeadIII=" + Arrays.toString(TmpLeadIII) + ", TmpLeadAVR=" + Arrays.toString(TmpLeadAVR)
                + ", TmpLeadAVL=" + Arrays.toString(TmpLeadAVL) + ", TmpLeadAVF=" + Arrays.toString(TmpLeadAVF)
                + ", TmpLeadV1=" + Arrays.toString(TmpLeadV1) + ", TmpLeadV2=" + Arrays.toString(TmpLeadV2)
                + ", TmpLeadV3=" + Arrays.toString(TmpLeadV3) + ", TmpLeadV4=" + Arrays.toString(TmpLeadV4)
                + ", TmpLeadV5=" + Arrays.toString(TmpLeadV5) + ", TmpLeadV6=" + Arrays.toString(TmpLeadV6)
                + ", TmpLeadA1=" + Arrays.toString(TmpLeadA1) + ", TmpLeadA2=" + Arrays.toString(TmpLeadA2)
                + ", TmpLeadA3=" + Arrays.toString(TmpLeadA3) + ", TmpLeadA4=" + Arrays.toString(TmpLeadA4) + "]";
    }
}

/*
 * Stand-in for the sampling box's native library "fr" (com.dallatec.device.DX12ECG / DP12ECG).
 * The real library is outside code. This one decodes the frame layout that the device stand-in
 * (stubs/test-java/.../SampleBoxStandIn) sends, passes the samples on unfiltered, and finds the
 * heart rate from R peaks on lead II.
 *
 * Frame: 0x68, type, 8 x int16 little endian (I, II, V1..V6, 2.52 uV/LSB), counter (2 bytes),
 * status, ..., checksum = sum of all previous bytes & 0xFF as last byte. 22 bytes DX12, 28 DP12.
 * Type 0x11 carries samples; DP12 keeps its lead-off mask in bytes 20-21 (little endian).
 */
#include <jni.h>
#include <stdlib.h>

static int rate = 500;
static short last[8];
static short leadoff;
static double base, env, prevY;
static int since, rrs[4], nrr = -1, hr;

static int decode(JNIEnv *env_, jbyteArray packet, jshortArray out, int len) {
	jbyte p[28];
	int i, sum = 0, ok;
	if ((*env_)->GetArrayLength(env_, packet) < len)
		return -1;
	(*env_)->GetByteArrayRegion(env_, packet, 0, len, p);
	for (i = 0; i < len - 1; i++)
		sum += (unsigned char) p[i];
	ok = (sum & 0xFF) == (unsigned char) p[len - 1];
	if (ok && p[1] == 0x11) {
		for (i = 0; i < 8; i++)
			last[i] = (short) ((unsigned char) p[2 + 2 * i] | (p[3 + 2 * i] << 8));
		if (len == 28)
			leadoff = (short) ((unsigned char) p[20] | (p[21] << 8));
	}
	(*env_)->SetShortArrayRegion(env_, out, 0, 8, last);
	return ok ? (p[1] == 0x11) : -1;
}

/* R peaks: lead II less its slow baseline crosses half of the decaying peak envelope. */
static int detect(short x) {
	double y;
	int i, sum = 0;
	base += (x - base) / (rate / 2.0);
	y = x - base;
	env = env * (1.0 - 1.0 / (2.0 * rate));
	if (y > env)
		env = y;
	since++;
	if (y > env / 2 && prevY <= env / 2 && since > rate / 4) {
		if (nrr >= 0)
			rrs[nrr % 4] = since;
		since = 0;
		for (i = 0; i < 4 && i <= nrr; i++)
			sum += rrs[i];
		if (++nrr > 0)
			hr = 60 * rate * i / sum;
	}
	prevY = y;
	if (since > 3 * rate)
		hr = 0;
	return hr;
}

static void init(int sampleRate) {
	rate = sampleRate > 0 ? sampleRate : 500;
	base = env = prevY = 0;
	since = hr = 0;
	nrr = -1; /* no beat seen yet */
}

JNIEXPORT jint JNICALL Java_com_dallatec_device_DX12ECG_Filter(JNIEnv *e, jobject o, jbyteArray p, jshortArray out) {
	return decode(e, p, out, 22);
}

JNIEXPORT jint JNICALL Java_com_dallatec_device_DP12ECG_Filter(JNIEnv *e, jobject o, jbyteArray p, jshortArray out) {
	return decode(e, p, out, 28);
}

JNIEXPORT jint JNICALL Java_com_dallatec_device_DX12ECG_HRdetect(JNIEnv *e, jobject o, jshort x) {
	return detect(x);
}

JNIEXPORT jint JNICALL Java_com_dallatec_device_DP12ECG_HRdetect(JNIEnv *e, jobject o, jshort x) {
	return detect(x);
}

JNIEXPORT jint JNICALL Java_com_dallatec_device_DX12ECG_InitFilter(JNIEnv *e, jobject o, jfloat sampleRate, jint speed, jint bimax, jint channels) {
	init((int) sampleRate);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dallatec_device_DP12ECG_InitFilter(JNIEnv *e, jobject o, jfloat sampleRate, jint speed, jint bimax, jint channels) {
	init((int) sampleRate);
	return 0;
}

/* Called as (500, 2.52F): the sample rate and the resolution in uV per LSB. */
JNIEXPORT jint JNICALL Java_com_dallatec_device_DX12ECG_InitHRdetect(JNIEnv *e, jobject o, jint sampleRate, jfloat uvPerLsb) {
	init(sampleRate);
	return 0;
}

JNIEXPORT jshort JNICALL Java_com_dallatec_device_DP12ECG_GetLeadoff(JNIEnv *e, jobject o) {
	return leadoff;
}

JNIEXPORT void JNICALL Java_com_dallatec_device_DP12ECG_SetDP12Version(JNIEnv *e, jobject o, jint version) {
}

JNIEXPORT void JNICALL Java_com_dallatec_device_DP12ECG_SetPaceDetect(JNIEnv *e, jobject o, jint enable) {
}

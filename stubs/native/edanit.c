/*
 * Stand-in for the exam-file native library "edanit" (com.dallatec.ecg110.protocol.EcgFile110).
 * The real library and its file format are outside code. This one stores the nine model objects
 * the Java side hands over in a self-defined binary layout and reads them back:
 *   "ECGDAT1\n", then per object: int32 field count, and per field: int16 name length, name,
 *   'S' (String, modified UTF-8) or 'A' (short[]), int32 length (-1 = null), data.
 * Only String and short[] fields are stored (the model has no others). Fields are matched by name
 * when read. The 110 XML and the conversions (PDF, DICOM, SCP, FDA-XML, JPEG, BMP) are not done:
 * they return false.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAGIC "ECGDAT1\n"
#define OBJECTS 9

static void put32(FILE *f, int v) { fwrite(&v, 4, 1, f); }

static int get32(FILE *f) {
	int v = -1;
	return fread(&v, 4, 1, f) == 1 ? v : -1;
}

static jobjectArray fieldsOf(JNIEnv *e, jobject o) {
	jclass cls = (*e)->GetObjectClass(e, o);
	jclass cc = (*e)->GetObjectClass(e, cls);
	jmethodID m = (*e)->GetMethodID(e, cc, "getDeclaredFields", "()[Ljava/lang/reflect/Field;");
	return (jobjectArray) (*e)->CallObjectMethod(e, cls, m);
}

static void writeObject(JNIEnv *e, FILE *f, jobject o) {
	jclass fc = (*e)->FindClass(e, "java/lang/reflect/Field");
	jmethodID getName = (*e)->GetMethodID(e, fc, "getName", "()Ljava/lang/String;");
	jmethodID getType = (*e)->GetMethodID(e, fc, "getType", "()Ljava/lang/Class;");
	jclass str = (*e)->FindClass(e, "java/lang/String");
	jclass arr = (*e)->FindClass(e, "[S");
	jobjectArray fields = fieldsOf(e, o);
	int i, n = (*e)->GetArrayLength(e, fields), count = 0;
	long countAt = ftell(f);
	put32(f, 0);
	for (i = 0; i < n; i++) {
		jobject fld = (*e)->GetObjectArrayElement(e, fields, i);
		jclass type = (jclass) (*e)->CallObjectMethod(e, fld, getType);
		int isStr = (*e)->IsSameObject(e, type, str), isArr = (*e)->IsSameObject(e, type, arr);
		jfieldID id = (*e)->FromReflectedField(e, fld);
		jstring name;
		const char *cname;
		jobject v;
		if (!isStr && !isArr)
			continue;
		name = (jstring) (*e)->CallObjectMethod(e, fld, getName);
		cname = (*e)->GetStringUTFChars(e, name, NULL);
		short len = (short) strlen(cname);
		fwrite(&len, 2, 1, f);
		fwrite(cname, 1, len, f);
		(*e)->ReleaseStringUTFChars(e, name, cname);
		v = (*e)->GetObjectField(e, o, id);
		fputc(isStr ? 'S' : 'A', f);
		if (v == NULL) {
			put32(f, -1);
		} else if (isStr) {
			const char *s = (*e)->GetStringUTFChars(e, (jstring) v, NULL);
			put32(f, (int) strlen(s));
			fwrite(s, 1, strlen(s), f);
			(*e)->ReleaseStringUTFChars(e, (jstring) v, s);
		} else {
			int al = (*e)->GetArrayLength(e, (jshortArray) v);
			jshort *d = (*e)->GetShortArrayElements(e, (jshortArray) v, NULL);
			put32(f, al);
			fwrite(d, 2, al, f);
			(*e)->ReleaseShortArrayElements(e, (jshortArray) v, d, JNI_ABORT);
		}
		count++;
	}
	fseek(f, countAt, SEEK_SET);
	put32(f, count);
	fseek(f, 0, SEEK_END);
}

static int readObject(JNIEnv *e, FILE *f, jobject o) {
	jclass cls = (*e)->GetObjectClass(e, o);
	int i, n = get32(f);
	if (n < 0)
		return 0;
	for (i = 0; i < n; i++) {
		char name[256];
		short nl = 0;
		int tag, len;
		jfieldID id;
		jobject v = NULL;
		if (fread(&nl, 2, 1, f) != 1 || nl < 0 || nl > 255 || fread(name, 1, nl, f) != (size_t) nl)
			return 0;
		name[nl] = 0;
		tag = fgetc(f);
		len = get32(f);
		if (len >= 0) {
			char *buf = malloc(tag == 'S' ? len + 1 : len * 2 + 1);
			if (fread(buf, tag == 'S' ? 1 : 2, len, f) != (size_t) len) {
				free(buf);
				return 0;
			}
			if (tag == 'S') {
				buf[len] = 0;
				v = (*e)->NewStringUTF(e, buf);
			} else {
				v = (*e)->NewShortArray(e, len);
				(*e)->SetShortArrayRegion(e, (jshortArray) v, 0, len, (jshort *) buf);
			}
			free(buf);
		}
		id = (*e)->GetFieldID(e, cls, name, tag == 'S' ? "Ljava/lang/String;" : "[S");
		if (id == NULL)
			(*e)->ExceptionClear(e);
		else
			(*e)->SetObjectField(e, o, id, v);
	}
	return 1;
}

JNIEXPORT jboolean JNICALL Java_com_dallatec_ecg110_protocol_EcgFile110_saveToFile(JNIEnv *e, jobject self,
		jobject a, jobject b, jobject c, jobject d, jobject g, jobject h, jobject i, jobject j, jobject k,
		jstring path, jboolean exists) {
	jobject objs[OBJECTS] = { a, b, c, d, g, h, i, j, k };
	const char *p = (*e)->GetStringUTFChars(e, path, NULL);
	FILE *f = fopen(p, "wb");
	int n;
	(*e)->ReleaseStringUTFChars(e, path, p);
	if (f == NULL)
		return JNI_FALSE;
	fwrite(MAGIC, 1, 8, f);
	for (n = 0; n < OBJECTS; n++)
		writeObject(e, f, objs[n]);
	return fclose(f) == 0 && !(*e)->ExceptionCheck(e);
}

JNIEXPORT jboolean JNICALL Java_com_dallatec_ecg110_protocol_EcgFile110_readFromFile(JNIEnv *e, jobject self,
		jobject a, jobject b, jobject c, jobject d, jobject g, jobject h, jobject i, jobject j, jobject k,
		jstring path) {
	jobject objs[OBJECTS] = { a, b, c, d, g, h, i, j, k };
	const char *p = (*e)->GetStringUTFChars(e, path, NULL);
	FILE *f = fopen(p, "rb");
	char magic[8];
	int n, ok;
	(*e)->ReleaseStringUTFChars(e, path, p);
	if (f == NULL)
		return JNI_FALSE;
	ok = fread(magic, 1, 8, f) == 8 && memcmp(magic, MAGIC, 8) == 0;
	for (n = 0; ok && n < OBJECTS; n++)
		ok = readObject(e, f, objs[n]);
	fclose(f);
	return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_dallatec_ecg110_protocol_EcgFile110_readFrom110XML(JNIEnv *e, jobject self,
		jobject a, jobject b, jobject c, jobject d, jobject g, jobject h, jobject i, jobject j, jobject k,
		jstring xml, jstring dat) {
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_dallatec_ecg110_protocol_EcgFile110_saveTo110XML(JNIEnv *e, jobject self,
		jobject a, jobject b, jobject c, jobject d, jobject g, jobject h, jobject i, jobject j, jobject k,
		jstring path, jboolean exists) {
	return JNI_FALSE;
}

#define UNSUPPORTED(NAME) \
	JNIEXPORT jboolean JNICALL Java_com_dallatec_ecg110_protocol_EcgFile110_##NAME(JNIEnv *e, jobject self, \
			jstring in, jstring out, jstring cfg) { return JNI_FALSE; }

UNSUPPORTED(edan110ConvertToPDF)
UNSUPPORTED(edan110ConvertToDICOM)
UNSUPPORTED(dicomConvertToEdan100)
UNSUPPORTED(edan110ConvertToSCP)
UNSUPPORTED(scpConvertToedan110)
UNSUPPORTED(edan110ConvertToFDAXML)
UNSUPPORTED(fdaXMLConvertToEdan110)
UNSUPPORTED(edan110ConvertToJPEG)
UNSUPPORTED(edan110ConvertToBMP)

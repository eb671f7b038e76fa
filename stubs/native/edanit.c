/*
 * Stand-in for the exam-file native library "edanit" (com.dallatec.ecg110.protocol.EcgFile110).
 * The real library and its file format are outside code. This one stores the nine model objects
 * the Java side hands over in a self-defined binary layout and reads them back:
 *   "ECGDAT1\n", then per object: int32 field count, and per field: int16 name length, name,
 *   'S' (String, modified UTF-8) or 'A' (short[]), int32 length (-1 = null), data.
 * Only String and short[] fields are stored (the model has no others). Fields are matched by name
 * when read. The 110 XML is a plain XML file of its own holding the same data: <EcgFile110>, one
 * element per object named after its class, in it one element per field named after the field
 * (text escaped, samples as decimal numbers separated by spaces, null as <name/>); read back from
 * the XML alone.
 * The conversions (PDF, DICOM, SCP, FDA-XML, JPEG, BMP) are not done: they return false.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAGIC "ECGDAT1\n"
#define OBJECTS 9

static const char *NAMES[OBJECTS] = { "VersionInfo", "PatInfo", "DeviceInfo", "DiagResultInfo",
		"DevSettingInfo", "ExamInfo", "EcgDataInfo", "RhythmSampleMInfo", "SemipMInfo" };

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

/* Field i: 'S' (String), 'A' (short[]) or 0 (not stored); its name goes to name[256]. */
static int fieldAt(JNIEnv *e, jobjectArray fields, int i, jfieldID *id, char *name) {
	jclass fc = (*e)->FindClass(e, "java/lang/reflect/Field");
	jobject fld = (*e)->GetObjectArrayElement(e, fields, i);
	jclass type = (jclass) (*e)->CallObjectMethod(e, fld, (*e)->GetMethodID(e, fc, "getType", "()Ljava/lang/Class;"));
	int tag = (*e)->IsSameObject(e, type, (*e)->FindClass(e, "java/lang/String")) ? 'S'
			: (*e)->IsSameObject(e, type, (*e)->FindClass(e, "[S")) ? 'A' : 0;
	if (tag) {
		jstring s = (jstring) (*e)->CallObjectMethod(e, fld, (*e)->GetMethodID(e, fc, "getName", "()Ljava/lang/String;"));
		const char *c = (*e)->GetStringUTFChars(e, s, NULL);
		snprintf(name, 256, "%s", c);
		(*e)->ReleaseStringUTFChars(e, s, c);
		*id = (*e)->FromReflectedField(e, fld);
	}
	return tag;
}

static FILE *openPath(JNIEnv *e, jstring path, const char *mode) {
	const char *p = (*e)->GetStringUTFChars(e, path, NULL);
	FILE *f = fopen(p, mode);
	(*e)->ReleaseStringUTFChars(e, path, p);
	return f;
}

static void writeObject(JNIEnv *e, FILE *f, jobject o) {
	jobjectArray fields = fieldsOf(e, o);
	int i, n = (*e)->GetArrayLength(e, fields), count = 0, tag;
	long countAt = ftell(f);
	put32(f, 0);
	for (i = 0; i < n; i++) {
		char name[256];
		jfieldID id;
		jobject v;
		short len;
		if (!(tag = fieldAt(e, fields, i, &id, name)))
			continue;
		len = (short) strlen(name);
		fwrite(&len, 2, 1, f);
		fwrite(name, 1, len, f);
		v = (*e)->GetObjectField(e, o, id);
		fputc(tag, f);
		if (v == NULL) {
			put32(f, -1);
		} else if (tag == 'S') {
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

static void writeXml(JNIEnv *e, FILE *f, jobject o, const char *element) {
	jobjectArray fields = fieldsOf(e, o);
	int i, k, n = (*e)->GetArrayLength(e, fields);
	fprintf(f, "<%s>\n", element);
	for (i = 0; i < n; i++) {
		char name[256];
		jfieldID id;
		int tag = fieldAt(e, fields, i, &id, name);
		jobject v;
		if (!tag)
			continue;
		if ((v = (*e)->GetObjectField(e, o, id)) == NULL) {
			fprintf(f, "<%s/>\n", name);
			continue;
		}
		fprintf(f, "<%s>", name);
		if (tag == 'S') {
			const char *s = (*e)->GetStringUTFChars(e, (jstring) v, NULL), *c;
			for (c = s; *c; c++)
				if (*c == '&')
					fputs("&amp;", f);
				else if (*c == '<')
					fputs("&lt;", f);
				else
					fputc(*c, f);
			(*e)->ReleaseStringUTFChars(e, (jstring) v, s);
		} else {
			int al = (*e)->GetArrayLength(e, (jshortArray) v);
			jshort *d = (*e)->GetShortArrayElements(e, (jshortArray) v, NULL);
			for (k = 0; k < al; k++)
				fprintf(f, k ? " %d" : "%d", d[k]);
			(*e)->ReleaseShortArrayElements(e, (jshortArray) v, d, JNI_ABORT);
		}
		fprintf(f, "</%s>\n", name);
	}
	fprintf(f, "</%s>\n", element);
}

/* Reads the element of one object from s (changing the text in place); returns the text after it. */
static char *readXml(JNIEnv *e, char *s, jobject o, const char *element) {
	jclass cls = (*e)->GetObjectClass(e, o);
	char tag[64], *stop;
	snprintf(tag, sizeof tag, "<%s>", element);
	if ((s = strstr(s, tag)) == NULL)
		return NULL;
	snprintf(tag, sizeof tag, "</%s>", element);
	if ((stop = strstr(s, tag)) == NULL)
		return NULL;
	while ((s = strchr(s + 1, '<')) < stop) {
		char *v = strchr(s, '>') + 1, *t = v - 1, *p, *w;
		int null = v[-2] == '/';
		jfieldID id;
		jobject val = NULL;
		v[-1 - null] = 0;
		if (!null)
			*(t = strchr(v, '<')) = 0;
		if ((id = (*e)->GetFieldID(e, cls, s + 1, "[S")) != NULL && !null) {
			jshort *d = malloc(((t - v) / 2 + 2) * sizeof(jshort));
			int k = 0;
			for (p = v; (d[k] = (jshort) strtol(p, &w, 10)), w != p; p = w)
				k++;
			val = (*e)->NewShortArray(e, k);
			(*e)->SetShortArrayRegion(e, (jshortArray) val, 0, k, d);
			free(d);
		} else if (id == NULL) {
			(*e)->ExceptionClear(e);
			id = (*e)->GetFieldID(e, cls, s + 1, "Ljava/lang/String;");
			if (!null) {
				for (p = w = v; *p; p++) {
					*w++ = *p;
					if (strncmp(p, "&amp;", 5) == 0)
						p += 4;
					else if (strncmp(p, "&lt;", 4) == 0)
						w[-1] = '<', p += 3;
				}
				*w = 0;
				val = (*e)->NewStringUTF(e, v);
			}
		}
		if (id == NULL)
			(*e)->ExceptionClear(e);
		else
			(*e)->SetObjectField(e, o, id, val);
		s = null ? t : strchr(t + 1, '>');
	}
	return stop + strlen(tag);
}

JNIEXPORT jboolean JNICALL Java_com_dallatec_ecg110_protocol_EcgFile110_saveToFile(JNIEnv *e, jobject self,
		jobject a, jobject b, jobject c, jobject d, jobject g, jobject h, jobject i, jobject j, jobject k,
		jstring path, jboolean exists) {
	jobject objs[OBJECTS] = { a, b, c, d, g, h, i, j, k };
	FILE *f = openPath(e, path, "wb");
	int n;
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
	FILE *f = openPath(e, path, "rb");
	char magic[8];
	int n, ok;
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
	jobject objs[OBJECTS] = { a, b, c, d, g, h, i, j, k };
	FILE *f = openPath(e, xml, "rb");
	char *buf, *s;
	long len;
	int n;
	if (f == NULL)
		return JNI_FALSE;
	fseek(f, 0, SEEK_END);
	len = ftell(f);
	rewind(f);
	buf = malloc(len + 1);
	buf[fread(buf, 1, len, f)] = 0;
	fclose(f);
	for (s = buf, n = 0; s != NULL && n < OBJECTS; n++)
		s = readXml(e, s, objs[n], NAMES[n]);
	free(buf);
	return s != NULL;
}

JNIEXPORT jboolean JNICALL Java_com_dallatec_ecg110_protocol_EcgFile110_saveTo110XML(JNIEnv *e, jobject self,
		jobject a, jobject b, jobject c, jobject d, jobject g, jobject h, jobject i, jobject j, jobject k,
		jstring path, jboolean exists) {
	jobject objs[OBJECTS] = { a, b, c, d, g, h, i, j, k };
	FILE *f = openPath(e, path, "w");
	int n;
	if (f == NULL)
		return JNI_FALSE;
	fputs("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<EcgFile110>\n", f);
	for (n = 0; n < OBJECTS; n++)
		writeXml(e, f, objs[n], NAMES[n]);
	fputs("</EcgFile110>\n", f);
	return fclose(f) == 0 && !(*e)->ExceptionCheck(e);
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

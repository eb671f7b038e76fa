/*
 * Stand-in for the interpretation native library "it" (com.dallatec.interpret.ECGDiag.Diag/Diag1).
 * The real measurement and interpretation engine is outside code. This one does simple work on
 * the 10 s of 8 interleaved leads (I, II, V1..V6) it is given: R peaks on lead II give the RR
 * interval; the median beat per lead (1.2 s, R at 0.4 s) gives the templates; where the summed
 * deviation of all leads from their baseline passes 15 % of its peak it finds P, QRS and T, and
 * from them PR, P, QRS, QT, QTc, the axes and the R/S/P/T amplitudes (uV). It derives no
 * statements: no codes are returned and the class is left unset (-1), so no text is claimed.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define MAXB 64

static int cmp(const void *a, const void *b) { return *(const short *) a - *(const short *) b; }

static void setS(JNIEnv *e, jobject o, const char *f, int v) {
	(*e)->SetShortField(e, o, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), f, "S"), (jshort) v);
}

static jobject objField(JNIEnv *e, jobject o, const char *f, const char *sig) {
	return (*e)->GetObjectField(e, o, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), f, sig));
}

/* first index from 'from' stepping 'step' where m falls below th (or the bound) */
static int edge(const double *m, int from, int step, int bound, double th) {
	while (from != bound && m[from] >= th)
		from += step;
	return from;
}

static int axis(double lead1, double avf) {
	return (int) lround(atan2(avf, lead1) * 180 / M_PI);
}

static jint diag(JNIEnv *e, jobject input, jobject fin, jobject feat, jobjectArray props,
		jobject avg, jobject tmpl, jintArray mcount, jintArray rcount, jobject cls) {
	int fs = (*e)->GetShortField(e, input, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, input), "nFs", "S"));
	jshortArray dataArr = (jshortArray) objField(e, input, "pnData", "[S");
	int n = (*e)->GetArrayLength(e, dataArr) / 8, w = fs * 6 / 5, pre = fs * 2 / 5;
	short *x = malloc(sizeof(short) * n * 8), *col = malloc(sizeof(short) * (n > MAXB ? n : MAXB));
	short *t = calloc(12 * w, sizeof(short));
	double *m = calloc(w, sizeof(double)), base[8], peak = 0, th, mx = -1, y[12];
	int r[MAXB], nb = 0, i, j, k, last = -fs, rr = 0, R = pre;
	int qon, qoff, pon = 0, poff = 0, ton = 0, toff = 0, ppk = pre, tpk = pre, zero = 0;
	jshort fp[6];
	(*e)->GetShortArrayRegion(e, dataArr, 0, n * 8, x);
	for (j = 0; j < 8; j++) {
		for (i = 0; i < n; i++)
			col[i] = x[i * 8 + j];
		qsort(col, n, sizeof(short), cmp);
		base[j] = col[n / 2];
	}
	for (i = 0; i < n; i++)
		if (x[i * 8 + 1] - base[1] > peak)
			peak = x[i * 8 + 1] - base[1];
	/* R peaks: local maxima of lead II above half its largest deflection, 250 ms apart */
	for (i = 1; i + 1 < n && nb < MAXB; i++) {
		double v = x[i * 8 + 1] - base[1];
		if (v > peak / 2 && v >= x[(i - 1) * 8 + 1] - base[1] && v > x[(i + 1) * 8 + 1] - base[1]
				&& i - last > fs / 4) {
			r[nb++] = last = i;
		}
	}
	(*e)->SetIntArrayRegion(e, mcount, 0, 1, &zero);
	(*e)->SetIntArrayRegion(e, rcount, 0, 1, &zero);
	setS(e, cls, "nClass", -1);
	if (nb < 2)
		goto done; /* no rhythm found: nothing is measured */
	rr = (r[nb - 1] - r[0]) / (nb - 1);
	/* median beat of each lead; III, aVR, aVL, aVF derived from I and II */
	for (k = 0; k < w; k++) {
		int c = 0;
		for (j = 0; j < 8; j++) {
			c = 0;
			for (i = 0; i < nb; i++)
				if (r[i] - pre + k >= 0 && r[i] - pre + k < n)
					col[c++] = x[(r[i] - pre + k) * 8 + j];
			qsort(col, c, sizeof(short), cmp);
			y[j < 2 ? j : j + 4] = c ? col[c / 2] - base[j] : 0;
		}
		y[2] = y[1] - y[0];
		y[3] = -(y[0] + y[1]) / 2;
		y[4] = y[0] - y[1] / 2;
		y[5] = y[1] - y[0] / 2;
		for (j = 0; j < 12; j++) {
			t[j * w + k] = (short) lround(y[j]);
			m[k] += fabs(y[j]);
		}
		if (k > pre - fs / 10 && k < pre + fs / 10 && m[k] > mx) {
			mx = m[k];
			R = k;
		}
	}
	th = mx * 0.15;
	qon = edge(m, R, -1, 0, th);
	qoff = edge(m, R, 1, w - 1, th);
	/* T: largest summed deviation from 60 ms after the QRS to 60 % of RR after R */
	for (k = qoff + fs * 6 / 100; k < w && k < R + (rr ? rr * 6 / 10 : fs / 2); k++)
		if (m[k] > m[tpk] || tpk == pre)
			tpk = k;
	if (tpk != pre && m[tpk] > th) {
		ton = edge(m, tpk, -1, qoff, m[tpk] * 0.15);
		toff = edge(m, tpk, 1, w - 1, m[tpk] * 0.15);
	}
	/* P: largest summed deviation from 300 ms to 40 ms before the QRS */
	for (k = qon - fs * 3 / 10; k < qon - fs / 25; k++)
		if (k >= 0 && (m[k] > m[ppk] || ppk == pre))
			ppk = k;
	if (ppk != pre && m[ppk] > th / 2) {
		pon = edge(m, ppk, -1, 0, m[ppk] * 0.15);
		poff = edge(m, ppk, 1, qon, m[ppk] * 0.15);
	}
	(*e)->SetShortArrayRegion(e, (jshortArray) objField(e, tmpl, "pnTempData", "[S"), 0, 12 * w, t);
	setS(e, tmpl, "nRR", rr);
	setS(e, tmpl, "nAverageRR", rr);
	setS(e, tmpl, "nQRSb", qon);
	setS(e, tmpl, "nWidth", qoff - qon);
	fp[0] = pon; fp[1] = poff; fp[2] = qon; fp[3] = qoff; fp[4] = ton; fp[5] = toff;
	(*e)->SetShortArrayRegion(e, (jshortArray) fin, 0, 6, fp);
	for (j = 0; j < 12; j++) {
		jint pos[21] = { 0 };
		jobject p = (*e)->GetObjectArrayElement(e, props, j);
		int ra = 0, sa = 0, pa = 0, ta = 0;
		short *l = t + j * w;
		pos[0] = pon; pos[3] = poff; pos[15] = qon; pos[16] = qoff; pos[17] = ton; pos[20] = toff;
		(*e)->SetIntArrayRegion(e, (jintArray) feat, j * 21, 21, pos);
		for (k = qon; k <= qoff; k++) {
			ra = l[k] > ra ? l[k] : ra;
			sa = l[k] < sa ? l[k] : sa;
		}
		for (k = pon; poff && k <= poff; k++)
			pa = abs(l[k]) > abs(pa) ? l[k] : pa;
		for (k = ton; toff && k <= toff; k++)
			ta = abs(l[k]) > abs(ta) ? l[k] : ta;
		/* uV = LSB * 2.52 */
		setS(e, p, "Ra1", ra * 252 / 100);
		setS(e, p, "Sa1", -sa * 252 / 100);
		setS(e, p, "Pa1", pa * 252 / 100);
		setS(e, p, "Ta1", ta * 252 / 100);
		setS(e, p, "QRS", (qoff - qon) * 1000 / fs);
		setS(e, p, "PR", poff ? (qon - pon) * 1000 / fs : 0);
		setS(e, p, "QT", toff ? (toff - qon) * 1000 / fs : 0);
		setS(e, p, "Pd", poff ? (poff - pon) * 1000 / fs : 0);
	}
	{
		int rv5 = 0, rv6 = 0, sv1 = 0, sv2 = 0, qt = toff ? (toff - qon) * 1000 / fs : 0;
		double a1 = 0, af = 0, p1 = 0, pf = 0, t1 = 0, tf = 0;
		jshortArray ax = (jshortArray) objField(e, avg, "Axis", "[S");
		jshort axes[3];
		for (k = qon; k <= qoff; k++) {
			rv5 = t[10 * w + k] > rv5 ? t[10 * w + k] : rv5;
			rv6 = t[11 * w + k] > rv6 ? t[11 * w + k] : rv6;
			sv1 = -t[6 * w + k] > sv1 ? -t[6 * w + k] : sv1;
			sv2 = -t[7 * w + k] > sv2 ? -t[7 * w + k] : sv2;
			a1 += t[k];
			af += t[5 * w + k];
		}
		for (k = pon; poff && k <= poff; k++) {
			p1 += t[k];
			pf += t[5 * w + k];
		}
		for (k = ton; toff && k <= toff; k++) {
			t1 += t[k];
			tf += t[5 * w + k];
		}
		setS(e, avg, "RR", rr * 1000 / fs);
		setS(e, avg, "Pd", poff ? (poff - pon) * 1000 / fs : 0);
		setS(e, avg, "PR", poff ? (qon - pon) * 1000 / fs : 0);
		setS(e, avg, "QRS", (qoff - qon) * 1000 / fs);
		setS(e, avg, "QT", qt);
		setS(e, avg, "QTc", rr ? (int) lround(qt / sqrt(rr / (double) fs)) : 0);
		setS(e, avg, "RV5", rv5 * 252 / 100);
		setS(e, avg, "RV6", rv6 * 252 / 100);
		setS(e, avg, "SV1", sv1 * 252 / 100);
		setS(e, avg, "SV2", sv2 * 252 / 100);
		axes[0] = poff ? axis(p1, pf) : 0;
		axes[1] = axis(a1, af);
		axes[2] = toff ? axis(t1, tf) : 0;
		(*e)->SetShortArrayRegion(e, ax, 0, 3, axes);
	}
done:
	free(x);
	free(col);
	free(t);
	free(m);
	return nb > 1 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_dallatec_interpret_ECGDiag_Diag(JNIEnv *e, jobject self, jobject input, jobject age,
		jbyte off1, jbyte off2, jshortArray fin, jintArray feat, jobjectArray props, jobject avg, jobject tmpl,
		jobject len, jintArray mcount, jintArray rcount, jobjectArray mcode, jobjectArray rcode, jobject cls) {
	return diag(e, input, fin, feat, props, avg, tmpl, mcount, rcount, cls);
}

JNIEXPORT jint JNICALL Java_com_dallatec_interpret_ECGDiag_Diag1(JNIEnv *e, jobject self, jobject input, jobject age,
		jbyte off1, jbyte off2, jshortArray fin, jintArray feat, jobjectArray props, jobject avg, jobject tmpl,
		jobject len, jintArray mcount, jintArray rcount, jobjectArray mcode, jobjectArray rcode, jobject cls) {
	return diag(e, input, fin, feat, props, avg, tmpl, mcount, rcount, cls);
}

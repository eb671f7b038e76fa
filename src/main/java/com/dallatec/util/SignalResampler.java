package com.dallatec.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Lead derivation and sample-rate conversion of the acquired ECG. Interleaved data holds 12 values
 * per sample point in the order I, II, III, aVR, aVL, aVF, V1 to V6.
 */
public class SignalResampler {

	/** Positions of I, II, V1 to V6 in the 12-lead order, the 8 leads the analysis reads. */
	private static final int[] ANALYSIS_LEADS = { 0, 1, 6, 7, 8, 9, 10, 11 };

	/**
	 * Derives the 12 leads from the 8 measured channels I, II, V1 to V6 (Einthoven and Goldberger).
	 */
	public static short[] toLeadSamples(short leadOff, short[] channels) {
		// channels must hold at least 8 values: I, II, then V1 to V6.
		short[] out = new short[12];
		int lI = channels[0];
		int lII = channels[1];
		out[0] = (short) lI;
		out[1] = (short) lII;
		// Worked example with I = 100 and II = 300: III 200, aVR -200, aVL -50, aVF 250. The
		// divisions truncate toward zero, and the results are cut to short without a range check.
		out[2] = (short) (lII - lI);
		out[3] = (short) (-(lI + lII) / 2);
		out[4] = (short) (lI - lII / 2);
		out[5] = (short) (lII - lI / 2);
		// V1 to V6 go unchanged from channels 2 to 7 into out 6 to 11.
		System.arraycopy(channels, 2, out, 6, 6);
		return out;
	}

	/**
	 * Reduces one display batch to two points (the batch covers two pixels). Each point keeps, per
	 * lead, the value of largest magnitude in its half, so QRS peaks survive the decimation.
	 */
	public static List<short[]> resampleBlocks(List<short[]> blocks) {
		List<short[]> out = new ArrayList<short[]>();
		int size = blocks.size();
		// An empty or one-block batch is passed through as a new list.
		if (size < 2) {
			out.addAll(blocks);
			return out;
		}
		// An odd count gives the extra block to the second half: 5 blocks split as 2 and 3.
		int half = size / 2;
		out.add(peakOf(blocks, 0, half));
		out.add(peakOf(blocks, half, size));
		return out;
	}

	private static short[] peakOf(List<short[]> blocks, int from, int to) {
		// The clone keeps the caller's arrays unchanged. On equal magnitudes the earlier value
		// wins, and the sign is kept.
		short[] peak = blocks.get(from).clone();
		for (int i = from + 1; i < to; i++) {
			short[] b = blocks.get(i);
			for (int j = 0; j < peak.length; j++) {
				// The shorts widen to int, so Math.abs of -32768 is 32768 and does not overflow.
				if (Math.abs(b[j]) > Math.abs(peak[j]))
					peak[j] = b[j];
			}
		}
		return peak;
	}

	/** Splits interleaved 12-lead data into 12 arrays, each converted from rate from to rate to. */
	public static List<short[]> resampleLeads(List<Short> interleaved, int from, int to) {
		// A trailing partial point, fewer than 12 values, is dropped.
		int points = interleaved.size() / 12;
		List<short[]> leads = new ArrayList<short[]>();
		for (int lead = 0; lead < 12; lead++) {
			short[] src = new short[points];
			for (int i = 0; i < points; i++)
				src[i] = interleaved.get(i * 12 + lead);
			leads.add(convert(src, from, to));
		}
		return leads;
	}

	/** Same conversion as resampleLeads, returned interleaved again. */
	public static short[] resample(List<Short> interleaved, int from, int to) {
		List<short[]> leads = resampleLeads(interleaved, from, to);
		// Every lead has the same length, because convert's output length depends only on the
		// point count and the two rates.
		int points = leads.get(0).length;
		short[] out = new short[points * 12];
		for (int i = 0; i < points; i++)
			for (int lead = 0; lead < 12; lead++)
				out[i * 12 + lead] = leads.get(lead)[i];
		return out;
	}

	/**
	 * The analysis input: leads I, II, V1 to V6 one after another, the first 10 seconds of each at
	 * the given rate; a shorter record is padded with zeros.
	 */
	public static short[] prepareSamples(List<Short> interleaved, int rate) {
		// At 500 Hz this is 5000 points per lead and 40000 values in all. Lead k starts at k *
		// length.
		int length = 10 * rate;
		int points = Math.min(length, interleaved.size() / 12);
		short[] out = new short[length * ANALYSIS_LEADS.length];
		for (int k = 0; k < ANALYSIS_LEADS.length; k++)
			for (int i = 0; i < points; i++)
				out[k * length + i] = interleaved.get(i * 12 + ANALYSIS_LEADS[k]);
		return out;
	}

	/** Doubles the rate of prepareSamples data (8 equal lead blocks) by linear interpolation. */
	public static short[] upsample(short[] samples) {
		// n is the points per lead, so the input must be 8 equal blocks. Block k of the output
		// takes 2n slots starting at 2kn.
		int n = samples.length / ANALYSIS_LEADS.length;
		short[] out = new short[samples.length * 2];
		for (int k = 0; k < ANALYSIS_LEADS.length; k++) {
			for (int i = 0; i < n; i++) {
				int a = samples[k * n + i];
				// The last point has no successor, so it is paired with itself and repeated.
				int b = i + 1 < n ? samples[k * n + i + 1] : a;
				out[2 * (k * n + i)] = (short) a;
				out[2 * (k * n + i) + 1] = (short) ((a + b) / 2);
			}
		}
		return out;
	}

	/** Linear interpolation from rate from to rate to. */
	private static short[] convert(short[] src, int from, int to) {
		// With equal rates the input array itself is returned, not a copy.
		if (from == to || src.length == 0)
			return src;
		// The long product avoids int overflow. For example, 1000 points from 500 to 250 Hz give
		// 500.
		int n = (int) ((long) src.length * to / from);
		short[] out = new short[n];
		for (int i = 0; i < n; i++) {
			double pos = (double) i * from / to;
			int p = (int) pos;
			// q is clamped so the last output points do not read past the end of src.
			int q = Math.min(p + 1, src.length - 1);
			double f = pos - p;
			out[i] = (short) Math.round(src[p] * (1 - f) + src[q] * f);
		}
		return out;
	}
}

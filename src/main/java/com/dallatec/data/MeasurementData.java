/*
 * Holds analysed ECG measurements as fixed-size public arrays and turns them into slash-separated
 * strings. Twelve 1200-sample waveform rows, six 13-entry arrays of heart rate and interval
 * values, twelve 8-byte labels, thirty 12-entry measure arrays and one WholeParameters are all
 * allocated with each instance. The 13-entry arrays are read two ways: format methods write their
 * first twelve entries and last methods return the thirteenth alone. Every numeric format method
 * goes through formatShorts, so each result closes fifteen fields.
 */
package com.dallatec.data;

import java.io.UnsupportedEncodingException;

public class MeasurementData {

	public short version = 1;
	/**
	 * Rows are indexed 0 to 11 and read through getWaveform01 to getWaveform12.
	 */
	public short[][] waveforms = new short[12][1200];
	/**
	 * Entries 0 to 11 go through formatHeartRates and entry 12 through lastHeartRate.
	 */
	public short[] hrValues = new short[13];
	public short[] pDurations = new short[13];
	public short[] prIntervals = new short[13];
	public short[] qrsDurations = new short[13];
	public short[] qtIntervals = new short[13];
	public short[] qtcIntervals = new short[13];
	public byte[][] labels = new byte[12][8];
	// measure
	public short[] measure01 = new short[12];
	/**
	 * All thirty measure arrays hold twelve entries, which formatMeasure01 to formatMeasure30
	 * write in full.
	 */
	public short[] measure02 = new short[12];
	public short[] measure03 = new short[12];
	public short[] measure04 = new short[12];
	public short[] measure05 = new short[12];
	public short[] measure06 = new short[12];
	public short[] measure07 = new short[12];
	public short[] measure08 = new short[12];
	public short[] measure09 = new short[12];
	public short[] measure10 = new short[12];
	public short[] measure11 = new short[12];
	public short[] measure12 = new short[12];
	public short[] measure13 = new short[12];
	public short[] measure14 = new short[12];
	public short[] measure15 = new short[12];
	public short[] measure16 = new short[12];
	public short[] measure17 = new short[12];
	public short[] measure18 = new short[12];
	public short[] measure19 = new short[12];
	public short[] measure20 = new short[12];

	/**
	 * Created with the instance, so it is never null unless replaced.
	 */
	public WholeParameters wholeParams = new WholeParameters();

	public short[] measure21 = new short[12];
	public short[] measure22 = new short[12];
	public short[] measure23 = new short[12];
	public short[] measure24 = new short[12];
	public short[] measure25 = new short[12];
	public short[] measure26 = new short[12];
	public short[] measure27 = new short[12];
	public short[] measure28 = new short[12];
	public short[] measure29 = new short[12];
	public short[] measure30 = new short[12];

	/**
	 * Writes the first length values each followed by '/', leaving a zero as an empty field, then
	 * adds slashes until fifteen fields are closed: {72, 0, 80} with length 3 gives "72//80/" plus
	 * twelve more slashes; a length above data.length throws ArrayIndexOutOfBoundsException.
	 */
	private String formatShorts(short[] data, int length) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			if (data[i] == 0) {
				sb.append("/");
			} else {
				sb.append(data[i]).append("/");
			}
		}
		// left goes negative when length exceeds fifteen, and the padding loop then runs zero
		// times.
		int left = 15 - length;
		for (int i = 0; i < left; i++) {
			sb.append("/");
		}
		return sb.toString();
	}

	public short[] getWaveform01() {
		// Each getter returns the live row, so writing into it changes this object.
		return waveforms[0];
	}

	public short[] getWaveform02() {
		return waveforms[1];
	}

	public short[] getWaveform03() {
		return waveforms[2];
	}

	public short[] getWaveform04() {
		return waveforms[3];
	}

	public short[] getWaveform05() {
		return waveforms[4];
	}

	public short[] getWaveform06() {
		return waveforms[5];
	}

	public short[] getWaveform07() {
		return waveforms[6];
	}

	public short[] getWaveform08() {
		return waveforms[7];
	}

	public short[] getWaveform09() {
		return waveforms[8];
	}

	public short[] getWaveform10() {
		return waveforms[9];
	}

	public short[] getWaveform11() {
		return waveforms[10];
	}

	public short[] getWaveform12() {
		return waveforms[11];
	}

	public String formatHeartRates() {
		// Passing length - 1 keeps the thirteenth entry out, leaving twelve values and three
		// padding slashes.
		return formatShorts(hrValues, hrValues.length - 1);
	}

	public String formatPDurations() {
		return formatShorts(pDurations, pDurations.length - 1);
	}

	public String formatPrIntervals() {
		return formatShorts(prIntervals, prIntervals.length - 1);
	}

	public String formatQrsDurations() {
		return formatShorts(qrsDurations, qrsDurations.length - 1);
	}

	public String formatQtIntervals() {
		return formatShorts(qtIntervals, qtIntervals.length - 1);
	}

	public String formatQtcIntervals() {
		return formatShorts(qtcIntervals, qtcIntervals.length - 1);
	}

	public String lastHeartRate() {
		// Unlike formatShorts, a zero here prints as "0" rather than an empty field.
		return "" + hrValues[hrValues.length - 1];
	}

	public String lastPDuration() {
		return "" + pDurations[pDurations.length - 1];
	}

	public String lastPrInterval() {
		return "" + prIntervals[prIntervals.length - 1];
	}

	public String lastQrsDuration() {
		return "" + qrsDurations[qrsDurations.length - 1];
	}

	public String lastQtInterval() {
		return "" + qtIntervals[qtIntervals.length - 1];
	}

	public String lastQtcInterval() {
		return "" + qtcIntervals[qtcIntervals.length - 1];
	}

	public String formatLabels() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < labels.length; i++) {
			byte[] data = labels[i];
			int count = 0;
			// A label ends at its first zero byte, or after all eight bytes if it has none.
			for (int j = 0; j < data.length; j++) {
				if (data[j] == 0) {
					break;
				}
				count++;
			}
			byte[] tmp = new byte[count];
			System.arraycopy(data, 0, tmp, 0, count);
			// The last label gets no trailing slash, so twelve labels give eleven separators; an
			// empty label leaves an empty field, so "I//III" means the second label was empty.
			if (i == labels.length - 1) {
				try {
					sb.append(new String(tmp, "ASCII"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				try {
					sb.append(new String(tmp, "ASCII")).append("/");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	public String formatMeasure01() {
		// Twelve entries are written in full, followed by three padding slashes.
		return formatShorts(measure01, measure01.length);
	}

	public String formatMeasure02() {
		return formatShorts(measure02, measure02.length);
	}

	public String formatMeasure03() {
		return formatShorts(measure03, measure03.length);
	}

	public String formatMeasure04() {
		return formatShorts(measure04, measure04.length);
	}

	public String formatMeasure05() {
		return formatShorts(measure05, measure05.length);
	}

	public String formatMeasure06() {
		return formatShorts(measure06, measure06.length);
	}

	public String formatMeasure07() {
		return formatShorts(measure07, measure07.length);
	}

	public String formatMeasure08() {
		return formatShorts(measure08, measure08.length);
	}

	public String formatMeasure09() {
		return formatShorts(measure09, measure09.length);
	}

	public String formatMeasure10() {
		return formatShorts(measure10, measure10.length);
	}

	public String formatMeasure11() {
		return formatShorts(measure11, measure11.length);
	}

	public String formatMeasure12() {
		return formatShorts(measure12, measure12.length);
	}

	public String formatMeasure13() {
		return formatShorts(measure13, measure13.length);
	}

	public String formatMeasure14() {
		return formatShorts(measure14, measure14.length);
	}

	public String formatMeasure15() {
		return formatShorts(measure15, measure15.length);
	}

	public String formatMeasure16() {
		return formatShorts(measure16, measure16.length);
	}

	public String formatMeasure17() {
		return formatShorts(measure17, measure17.length);
	}

	public String formatMeasure18() {
		return formatShorts(measure18, measure18.length);
	}

	public String formatMeasure19() {
		return formatShorts(measure19, measure19.length);
	}

	public String formatMeasure20() {
		return formatShorts(measure20, measure20.length);
	}

	public String formatMeasure21() {
		return formatShorts(measure21, measure21.length);
	}

	public String formatMeasure22() {
		return formatShorts(measure22, measure22.length);
	}

	public String formatMeasure23() {
		return formatShorts(measure23, measure23.length);
	}

	public String formatMeasure24() {
		return formatShorts(measure24, measure24.length);
	}

	public String formatMeasure25() {
		return formatShorts(measure25, measure25.length);
	}

	public String formatMeasure26() {
		return formatShorts(measure26, measure26.length);
	}

	public String formatMeasure27() {
		return formatShorts(measure27, measure27.length);
	}

	public String formatMeasure28() {
		return formatShorts(measure28, measure28.length);
	}

	public String formatMeasure29() {
		return formatShorts(measure29, measure29.length);
	}

	public String formatMeasure30() {
		return formatShorts(measure30, measure30.length);
	}
}

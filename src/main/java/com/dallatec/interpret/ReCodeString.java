/*
 * Turns numeric results from an ECG device into display text drawn from the app's string
 * resources. GetChDiagnosis maps one diagnosis code to its localized statement. It picks a group
 * by the code's hundreds digit, then matches the exact code, and puts the code and
 * EcgConstants.PLACEHOLDER_G in front when text was found. getDiagLead decodes a 12-bit lead mask
 * into a parenthesized, comma-separated list of names from EcgConstants.LEAD_ORDER_STANDARD, and
 * the remaining two methods return fixed resource texts. Every text lookup goes through the
 * Context given to the constructor, so results follow that Context's current resources and locale.
 */
package com.dallatec.interpret;

import android.content.Context;

import com.dallatec.R;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.StringUtils;

/**
 * Holds no state besides the Context and caches nothing, so one instance can serve any number of
 * calls and each call reads the resources again.
 */
public class ReCodeString {

	/**
	 * Source of every resource lookup; the methods that fetch text need it to be non-null, while
	 * getDiagLead never touches it.
	 */
	private Context mContext;

	/**
	 * Stores the Context as given; a null value is not checked here and only fails once a method
	 * calls getResources on it.
	 */
	public ReCodeString(Context context) {
		mContext = context;
	}

	/**
	 * 根据设备返回的诊断结果 code，输出相应的诊断文字。
	 * @return 诊断结果，有诊断结果的前面添加 code 和分隔符
	 */
	public String GetChDiagnosis(short code) {
		// Starts empty and is replaced only when an inner case matches, so an unlisted code such
		// as 207 leaves it empty when the prefix step is reached.
		String szDiagnosis = "";
		// Holds the group number; a short is enough because code / 100 lies between -327 and 327.
		short t;
		// The code is handed to NoOpSink.ignore with a label string; its return value is not used
		// and nothing below depends on that call.
		NoOpSink.ignore("结果吗：--》" + code);
		// 百位数判断诊断类别
		t = (short) (code / 100);

		// t is the hundreds digit from integer division: 743 / 100 = 7, so 743 is looked up in the
		// 7xx group. Codes below 100 give 0, and codes of 1000 or more give 10 or above. Negative
		// codes give 0 or a negative number, because Java division truncates toward zero (-150 /
		// 100 = -1). None of those values match a case, so szDiagnosis is still empty after the
		// switch.
		switch (t) {
			case 1:
				// Each inner switch matches the full code, and each matching case loads the
				// resource named D followed by that code. The 1xx group knows only 111 to 171 in
				// steps of ten, plus 112, 113, 122, 132, 133 and 142.
				switch (code) {
					case 111:
						// getText returns a CharSequence, so the cast to String holds only while
						// the D resources are plain, unstyled strings; the same applies to every
						// lookup in this method.
						szDiagnosis = (String) mContext.getResources().getText(R.string.D111);
						break;
					case 121:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D121);
						break;
					case 131:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D131);
						break;
					case 141:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D141);
						break;
					case 151:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D151);
						break;
					case 161:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D161);
						break;
					case 171:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D171);
						break;
					case 122:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D122);
						break;
					case 142:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D142);
						break;
					case 132:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D132);
						break;
					case 112:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D112);
						break;
					case 113:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D113);
						break;
					case 133:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D133);
						break;
				}

			case 2:
				// 2xx group: the six consecutive codes 201 to 206.
				switch (code) {
					case 201:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D201);
						break;
					case 202:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D202);
						break;
					case 203:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D203);
						break;
					case 204:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D204);
						break;
					case 205:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D205);
						break;
					case 206:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D206);
						break;
				}
				break;
			case 3:
				// 3xx group: every code from 301 to 317; 300 and anything from 318 up find no
				// text.
				switch (code) {
					case 301:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D301);
						break;
					case 302:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D302);
						break;
					case 303:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D303);
						break;
					case 304:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D304);
						break;
					case 305:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D305);
						break;
					case 306:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D306);
						break;
					case 307:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D307);
						break;
					case 308:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D308);
						break;
					case 309:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D309);
						break;
					case 310:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D310);
						break;
					case 311:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D311);
						break;
					case 312:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D312);
						break;
					case 313:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D313);
						break;
					case 314:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D314);
						break;
					case 315:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D315);
						break;
					case 316:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D316);
						break;
					case 317:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D317);
						break;
				}
				break;
			case 4:
				// 4xx group: only 401, 402, 410, 412 to 415 and 421 are recognized; 411 or 420,
				// for example, leave the text empty.
				switch (code) {
					case 401:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D401);
						break;
					case 402:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D402);
						break;
					case 410:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D410);
						break;
					case 412:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D412);
						break;
					case 413:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D413);
						break;
					case 414:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D414);
						break;
					case 415:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D415);
						break;
					case 421:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D421);
						break;
				}
				break;
			case 5:
				// 5xx group: 500 to 502, 504 to 506, 510 to 513, 521, 522, 531, 532, 541 and 551;
				// 503 is not among them.
				switch (code) {
					case 500:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D500);
						break;
					case 501:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D501);
						break;
					case 502:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D502);
						break;
					case 504:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D504);
						break;
					case 505:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D505);
						break;
					case 506:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D506);
						break;
					case 510:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D510);
						break;
					case 511:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D511);
						break;
					case 512:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D512);
						break;
					case 513:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D513);
						break;
					case 521:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D521);
						break;
					case 522:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D522);
						break;
					case 531:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D531);
						break;
					case 532:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D532);
						break;
					case 541:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D541);
						break;
					case 551:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D551);
						break;
				}
				break;
			case 6:
				// 6xx group: 611, 621 and 631 to 633 only.
				switch (code) {
					case 611:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D611);
						break;
					case 621:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D621);
						break;
					case 631:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D631);
						break;
					case 632:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D632);
						break;
					case 633:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D633);
						break;

				}
				break;
			case 7:
				// 7xx group, the largest: 701, 711, 721, 731 to 737, 741 to 747, 751 to 757, 761
				// to 764, 771 to 773, 781 and 791.
				switch (code) {
					case 701:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D701);
						break;
					case 711:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D711);
						break;
					case 721:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D721);
						break;
					case 731:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D731);
						break;
					case 732:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D732);
						break;
					case 733:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D733);
						break;
					case 734:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D734);
						break;
					case 735:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D735);
						break;
					case 736:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D736);
						break;
					case 737:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D737);
						break;
					case 741:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D741);
						break;
					case 742:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D742);
						break;
					case 743:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D743);
						break;
					case 744:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D744);
						break;
					case 745:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D745);
						break;
					case 746:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D746);
						break;
					case 747:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D747);
						break;
					case 751:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D751);
						break;
					case 752:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D752);
						break;
					case 753:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D753);
						break;
					case 754:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D754);
						break;
					case 755:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D755);
						break;
					case 756:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D756);
						break;
					case 757:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D757);
						break;
					case 761:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D761);
						break;
					case 762:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D762);
						break;
					case 763:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D763);
						break;
					case 764:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D764);
						break;
					case 771:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D771);
						break;
					case 772:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D772);
						break;
					case 773:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D773);
						break;
					case 781:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D781);
						break;
					case 791:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D791);
						break;
				}
				break;
			case 8:
				// 8xx group: 800 to 806, 810 to 816, 821 to 823, 831, 841 to 848, 851 to 854, 861
				// to 866, 871, 872 and 881.
				switch (code) {
					case 800:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D800);
						break;
					case 801:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D801);
						break;
					case 802:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D802);
						break;
					case 803:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D803);
						break;
					case 804:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D804);
						break;
					case 805:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D805);
						break;
					case 806:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D806);
						break;
					case 810:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D810);
						break;
					case 811:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D811);
						break;
					case 812:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D812);
						break;
					case 813:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D813);
						break;
					case 814:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D814);
						break;
					case 815:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D815);
						break;
					case 816:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D816);
						break;
					case 821:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D821);
						break;
					case 822:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D822);
						break;
					case 823:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D823);
						break;
					case 831:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D831);
						break;
					case 841:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D841);
						break;
					case 842:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D842);
						break;
					case 843:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D843);
						break;
					case 844:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D844);
						break;
					case 845:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D845);
						break;
					case 846:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D846);
						break;
					case 847:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D847);
						break;
					case 848:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D848);
						break;

					case 851:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D851);
						break;
					case 852:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D852);
						break;
					case 853:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D853);
						break;
					case 854:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D854);
						break;
					case 861:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D861);
						break;
					case 862:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D862);
						break;
					case 863:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D863);
						break;
					case 864:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D864);
						break;
					case 865:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D865);
						break;
					case 866:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D866);
						break;

					case 871:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D871);
						break;
					case 872:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D872);
						break;
					case 881:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D881);
						break;
				}

			case 9:
				// 9xx group: only 900, 901 and 911.
				switch (code) {
					case 900:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D900);
						break;
					case 901:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D901);
						break;
					case 911:
						szDiagnosis = (String) mContext.getResources().getText(R.string.D911);
						break;

				}
		}

		// The prefix is added only when StringUtils.isBlank rejects the text as blank-free. For
		// example, code 305 with resource text T becomes "305" + EcgConstants.PLACEHOLDER_G + T,
		// since string concatenation writes the short in decimal.
		if (!StringUtils.isBlank(szDiagnosis)) {
			szDiagnosis = code + EcgConstants.PLACEHOLDER_G + szDiagnosis;
		}

		// Returns either the prefixed statement or szDiagnosis unchanged, so callers must handle a
		// result without the code prefix.
		return szDiagnosis;
	}

	/**
	 * 转换诊断导联名称
	 */
	public String getDiagLead(short code) {
		// Built up across the loop below; the first set bit assigns it directly and later bits
		// append to it.
		String diagLead = "";
		// A zero mask means no lead is reported, and the method returns the empty string with no
		// parentheses.
		if (code != 0x00) {//有异常
			// Records whether a name has already been written, so commas go only between names and
			// never before the first one.
			boolean hasLead = false;
			// Only bits 0 to 11 are tested, with bit j standing for
			// EcgConstants.LEAD_ORDER_STANDARD[j], so that array needs at least 12 entries. Bits
			// 12 to 15 of the short are never examined.
			for (int j = 0; j < 12; j++) {
				// Math.pow(2, j) is exact for j up to 11, so the int cast yields 1, 2, 4 and so on
				// up to 2048. The short is widened to int before the AND, which leaves its low 12
				// bits the same even for negative values. Example: 0x0005 sets bits 0 and 2,
				// producing LEAD_ORDER_STANDARD[0] and then LEAD_ORDER_STANDARD[2].
				if (((int) Math.pow(2, j) & code) != 0) {
					if (hasLead) {
						diagLead = diagLead + ","
								+ EcgConstants.LEAD_ORDER_STANDARD[j];
					} else {
						// From here on, every further set bit takes the comma branch above.
						hasLead = true;
						diagLead = EcgConstants.LEAD_ORDER_STANDARD[j];
					}
				}
			}
			// Names appear in bit order from low to high, wrapped in parentheses, for example "("
			// + name0 + "," + name2 + ")" for 0x0005. A mask with only bits above 11 set, such as
			// 0x1000, is nonzero yet matches no tested bit, so the result is "()".
			return "(" + diagLead + ")";
		} else {//无异常
			return "";
		}
	}

	/**
	 * Returns the leadoff_ecg resource text, the note added after a lead-off statement; it is
	 * subject to the same String cast as getNormalDiagStr.
	 */
	public String getLeadoffStr(){
		return (String) mContext.getResources().getText(R.string.leadoff_ecg);
	}



	/**
	 * Returns the normal_ecg resource text, read fresh on each call. Unlike GetChDiagnosis it adds
	 * no code or placeholder prefix, so the caller gets the bare statement.
	 */
	public String getNormalDiagStr(){
		return (String) mContext.getResources().getText(R.string.normal_ecg);
	}

}

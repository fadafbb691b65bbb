// Stand-in for the ad SDK's hidden string table (keys, preference names, log texts). Its text is
// not in this repo, so each getter returns a distinct key of its own: its own method name.
package app.gif;

public class SettingStrings {

	public static String loadConfigStringA() {
		return "loadConfigStringA";
	}

	public static String loadConfigStringAC() {
		return "loadConfigStringAC";
	}

	public static String loadConfigStringAD() {
		return "loadConfigStringAD";
	}

	public static String loadConfigStringAE() {
		return "loadConfigStringAE";
	}

	public static String loadConfigStringAG() {
		return "loadConfigStringAG";
	}

	public static String loadConfigStringAH() {
		return "loadConfigStringAH";
	}

	public static String loadConfigStringAJ() {
		return "loadConfigStringAJ";
	}

	public static String loadConfigStringAK() {
		return "loadConfigStringAK";
	}

	public static String loadConfigStringAR() {
		return "loadConfigStringAR";
	}

	public static String loadConfigStringAX() {
		return "loadConfigStringAX";
	}

	public static String loadConfigStringD() {
		return "loadConfigStringD";
	}

	public static String loadConfigStringG() {
		return "loadConfigStringG";
	}

	public static String loadConfigStringI() {
		return "loadConfigStringI";
	}

	public static String loadConfigStringJ() {
		return "loadConfigStringJ";
	}

	public static String loadConfigStringK() {
		return "loadConfigStringK";
	}

	public static String loadConfigStringL() {
		return "loadConfigStringL";
	}

	public static String loadConfigStringLowerA() {
		return "loadConfigStringLowerA";
	}

	public static String loadConfigStringLowerAI() {
		return "loadConfigStringLowerAI";
	}

	public static String loadConfigStringLowerAM() {
		return "loadConfigStringLowerAM";
	}

	public static String loadConfigStringLowerAY() {
		return "loadConfigStringLowerAY";
	}

	public static String loadConfigStringLowerAZ() {
		return "loadConfigStringLowerAZ";
	}

	public static String loadConfigStringLowerC() {
		return "loadConfigStringLowerC";
	}

	public static String loadConfigStringLowerG() {
		return "loadConfigStringLowerG";
	}

	public static String loadConfigStringLowerJ() {
		return "loadConfigStringLowerJ";
	}

	public static String loadConfigStringLowerK() {
		return "loadConfigStringLowerK";
	}

	public static String loadConfigStringLowerN() {
		return "loadConfigStringLowerN";
	}

	public static String loadConfigStringLowerV() {
		return "loadConfigStringLowerV";
	}

	public static String loadConfigStringLowerW() {
		return "loadConfigStringLowerW";
	}

	public static String loadConfigStringLowerY() {
		return "loadConfigStringLowerY";
	}

	public static String loadConfigStringX() {
		return "loadConfigStringX";
	}

	public static String loadConfigStringY() {
		return "loadConfigStringY";
	}
}

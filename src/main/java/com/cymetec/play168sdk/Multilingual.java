/*
 * Picks one row of a fixed text table by language number and hands out its entries through one
 * getter per text. Every row holds the same 11 texts in the same order, so a getter that reads
 * index n gets the same meaning in every language.
 */
package com.cymetec.play168sdk;

/** The SDK's texts; languageType 1 Traditional Chinese, 2 English, 3 Russian, 4 Turkish, 5 Japanese, 6 Korean. */
public class Multilingual {

	/**
	 * Rows are indexed by languageType minus 1; a new text has to be added at the same position in
	 * all six rows, with a getter for that index.
	 */
	private static final String[][] TEXTS = {
		{ "網路連線失敗，請稍後再試", "會員登入", "會員服務", "帳號", "密碼", "登入", "快速遊戲",
			"請輸入帳號和密碼", "遊客帳號：", "以遊客繼續", "綁定帳號" },
		{ "Network error, please try again later", "Member Login", "Member Service", "Account", "Password",
			"Log in", "Play Now", "Please enter account and password", "Guest account: ", "Continue as guest",
			"Bind account" },
		{ "Ошибка сети, повторите попытку позже", "Вход для участников", "Сервис для участников", "Аккаунт",
			"Пароль", "Войти", "Играть сейчас", "Введите аккаунт и пароль", "Гостевой аккаунт: ",
			"Продолжить как гость", "Привязать аккаунт" },
		{ "Ağ hatası, lütfen daha sonra tekrar deneyin", "Üye Girişi", "Üye Hizmetleri", "Hesap", "Şifre",
			"Giriş yap", "Hemen Oyna", "Lütfen hesap ve şifre girin", "Misafir hesabı: ",
			"Misafir olarak devam et", "Hesabı bağla" },
		{ "ネットワークエラーです。しばらくしてから再度お試しください", "会員ログイン", "会員サービス", "アカウント",
			"パスワード", "ログイン", "今すぐプレイ", "アカウントとパスワードを入力してください", "ゲストアカウント：",
			"ゲストで続ける", "アカウント連携" },
		{ "네트워크 오류입니다. 잠시 후 다시 시도해 주세요", "회원 로그인", "회원 서비스", "계정", "비밀번호", "로그인",
			"바로 플레이", "계정과 비밀번호를 입력해 주세요", "게스트 계정: ", "게스트로 계속하기", "계정 연동" } };

	private String[] texts;

	/**
	 * languageType 2 reads row 1, English; any value outside 1 to 6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Multilingual(int languageType) {
		texts = TEXTS[languageType - 1];
	}

	public String getInternet_ERROR() {
		return texts[0];
	}

	public String getMEMBER_LOGIN() {
		return texts[1];
	}

	/**
	 * Returns the member service text at index 2.
	 */
	public String getFOOTER_TITLE() {
		return texts[2];
	}

	public String getACCOUNT() {
		return texts[3];
	}

	public String getPASSWORD() {
		return texts[4];
	}

	public String getLOGIN() {
		return texts[5];
	}

	public String getPLAY_NOW() {
		return texts[6];
	}

	public String getEMPTY_FIELD() {
		return texts[7];
	}

	public String getGUEST_ACCOUNT() {
		return texts[8];
	}

	public String getCONTINUE() {
		return texts[9];
	}

	public String getBIND() {
		return texts[10];
	}
}

/*
 * Declares game analytics calls for user identity and level, level start, finish and failure,
 * real-money payments, item buys and uses, and bonuses granted as virtual currency or items. Each
 * item call carries an item identifier, an amount and a unit price.
 */
package org.syvovel.protocols;

public interface InterfaceAnalyticsGame {
	public void setUserID(String userId, int age, int gender, String server);
	public void setUserLevel(String level);
	public void startLevel(String levelID);  
	public void finishLevel(String levelID);  
	public void failLevel(String levelID);
	public void pay(double realCurrencyAmount, int iapID,   
	        double quantity);  
	public void pay(double realCurrencyAmount, int currencyType, String itemID,   
	        int itemAmount, double itemPrice);
	public void buy(String itemID, int itemAmount, double itemPrice);  
	public void use(String itemID, int itemAmount, double itemPrice);  
	public void bonus(double virtualCurrencyAmount, int bonusID);
	public void bonus(String itemID, int itemAmount, double itemPrice, int bonusID);
}

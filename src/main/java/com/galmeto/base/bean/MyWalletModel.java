/*
 * Holds the wallet numbers and flags a wallet screen reads; the balances stay text, so callers
 * parse them before doing arithmetic.
 */
package com.galmeto.base.bean;

/**
 * The wallet's balances as the server sends them (amounts as text), whether the mall is open
 * (isShowShop 1) and the user's type ("1" has no pearl exchange).
 */
public class MyWalletModel {
    public String coin_remain;
    public String shell_remain;
    public String zhuli_remain;
    public String diamond_remain;
    public String tongyong_remain;
    public int isShowShop;
    public String user_type;
}

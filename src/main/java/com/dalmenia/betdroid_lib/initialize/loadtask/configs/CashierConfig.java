/*
 * Holds cashier and quick-deposit settings: a quick-deposit switch, two URLs and four paths. Every
 * string starts empty, so the getters return non-null values unless a setter stores null; the
 * fields are volatile so writes on one thread are seen by readers on others.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

public class CashierConfig {
    private volatile boolean enableQuickDeposit;

    /**
     * Full URLs kept separate from the path fields below; nothing here joins a URL with a path.
     */
    private volatile String cashierUrl;
    private volatile String quickDepositUrl;

    /**
     * Paths are stored as given, with no validation; an empty string is kept as is.
     */
    private volatile String cashierPath;
    private volatile String depositPath;
    private volatile String paymentHistoryPath;
    private volatile String quickDepositPath;

    public CashierConfig() {
        this.cashierUrl = "";
        this.quickDepositUrl = "";
        this.cashierPath = "";
        this.depositPath = "";
        this.paymentHistoryPath = "";
        this.quickDepositPath = "";
    }

    public String getCashierUrl() {
        return cashierUrl;
    }

    public void setCashierUrl(String cashierUrl) {
        this.cashierUrl = cashierUrl;
    }

    public boolean isEnableQuickDeposit() {
        return enableQuickDeposit;
    }

    public void setEnableQuickDeposit(boolean enableQuickDeposit) {
        this.enableQuickDeposit = enableQuickDeposit;
    }

    public String getQuickDepositUrl() {
        return quickDepositUrl;
    }

    public void setQuickDepositUrl(String quickDepositUrl) {
        this.quickDepositUrl = quickDepositUrl;
    }

    public String getCashierPath() {
        return cashierPath;
    }

    public void setCashierPath(String cashierPath) {
        this.cashierPath = cashierPath;
    }

    public String getDepositPath() {
        return depositPath;
    }

    public void setDepositPath(String depositPath) {
        this.depositPath = depositPath;
    }

    public String getPaymentHistoryPath() {
        return paymentHistoryPath;
    }

    public void setPaymentHistoryPath(String paymentHistoryPath) {
        this.paymentHistoryPath = paymentHistoryPath;
    }

    public String getQuickDepositPath() {
        return quickDepositPath;
    }

    public void setQuickDepositPath(String quickDepositPath) {
        this.quickDepositPath = quickDepositPath;
    }
}

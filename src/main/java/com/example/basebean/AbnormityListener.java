/*
 * The four callbacks AbnirmityListenerImp.dispatch chooses between, each given the push's content
 * unchanged.
 */
package com.example.basebean;

/** Server pushes about the account; each content is the push's JSON text. */
public interface AbnormityListener {
    void accountForbidden(String content);

    void refreshCosConfig(String content);

    void normalWaplogin(String content);

    void showMoneyAnimation(String content);
}

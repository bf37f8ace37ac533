/*
 * Callbacks invoked before and after each extraction of the encrypted archive.
 */
package com.qualatec.android.encrypt.impl;

public interface IEcryptedEvent {
	
    void EcryptedBegin();
    void EcryptedEnd();
	
}

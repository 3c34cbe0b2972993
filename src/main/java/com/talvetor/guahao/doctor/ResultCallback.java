/*
 * VideoApplyCheckTask calls onResult when a check succeeds and onError when it fails.
 */
package com.talvetor.guahao.doctor;

/**
 * Receives the answer of an apply check, or the error that stopped it.
 */
interface ResultCallback {

    void onResult( ApplyResult result );

    void onError( Exception e );
}

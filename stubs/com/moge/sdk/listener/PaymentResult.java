package com.moge.sdk.listener;

/** Stand-in for the sign-in and billing SDK: a payment's result; the stand-in never pays. */
public class PaymentResult {
}

package com.melvoria.kavithaisolai.network.response;

//InquiryResponse.java

/**
 * Nothing in the app reads its fields.
 */
public class InquiryResponse {
}

package com.zensanex.model;

/**
 * Returned by a Map.Api call whose reply nothing reads.
 */
public class EnquiryDataList {
}

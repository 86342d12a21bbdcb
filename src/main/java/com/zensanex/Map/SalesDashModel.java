package com.zensanex.Map;

/**
 * Returned by an Api call whose reply nothing reads.
 */
public class SalesDashModel {
}

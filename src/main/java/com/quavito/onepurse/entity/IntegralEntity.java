package com.quavito.onepurse.entity;

/**
 * 积分信息, parsed from the reward data and handed to IIntegralView.initIntegralView.
 */
public class IntegralEntity {
}

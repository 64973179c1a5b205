/*
 * Lists the doctor's checks. AdManager2 stores results in an EnumMap, so replay follows this
 * declaration order, and inserting a constant shifts later ordinals.
 */
package com.peldetro.sdk.doctor;

/**
 * What an inspect request asks the doctor. The ordinal keys the result cache and the callbacks.
 */
public enum OrderType {
    OrderDoctorWork,
    OrderInitQuery,
    OrderBannerQuery,
    OrderILExistQuery,
    OrderRDExistQuery,
    OrderConfigILAffsQuery,
    OrderConfigRDAffsQuery,
    OrderAnalysisInitQuery,
    OrderAnalysisUserIdQuery,
    OrderAppOnResumeQuery,
    OrderAppOnPauseQuery,
    OrderAppRSKQuery,
    OrderSupportLibQuery,
    OrderPermissionQuery
}

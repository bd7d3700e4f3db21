/*
 * Names the roles as exact strings. Several roles have more than one spelling, so a role check has
 * to compare against every variant, for example both retailer and RETAILER_ALT.
 */
package com.lanbefen.constants;

/**
 * Role names as the backend gives them at sign-in.
 */
public class RoleConstants {

    public static final String retailer = "Retailer";
    public static final String RETAILER_ALT = "Retail";
    public static final String apiUser = "API User";
    public static final String customer = "Customer";
    public static final String admin = "Admin";
    public static final String ADMIN_DIST = "Distributor";
    public static final String ADMIN_DIST_ALT = "Admin Distributor";
    public static final String SUPER_DIST = "Super Distributor";
    public static final String FOS = "FOS";
    public static final String FOS_ALT = "Field Sales";
    public static final String FOS_ALT_2 = "Field Officer";
}

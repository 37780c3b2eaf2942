/*
 * Two constants telling which mobile services platform is in use: Google or Huawei.
 */
package co.raldevex.qiblacompass.model;

public enum DistributeType {
    GOOGLE_SERVICES, HUAWEI_SERVICES
}

/*
 * Carries update information and compares version codes two ways. One check compares the installed
 * code with the stored local code; the other compares the fetched versionCode string with it.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.compat.AppCompat;

public class VersionModel implements LRModel {

  private String lineId;
  private String type;
  //更新策略
  private int updateStrategy;
  //apk下载链接
  private String pkgDownldUrl;
  //更新日志
  private String updateContent;
  //当前最新版本号
  private String versionCode;
  //本地最新版本号
  private int locatLastCode;
  //本地最新版本名字
  private String locatLastName;

  public String getLineId() {
    return lineId;
  }

  public void setLineId(String lineId) {
    this.lineId = lineId;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public int getUpdateStrategy() {
    return updateStrategy;
  }

  public String getPkgDownldUrl() {
    return pkgDownldUrl;
  }

  public String getUpdateContent() {
    return updateContent;
  }

  public String getVersionCode() {
    return versionCode;
  }

  public int getLocatLastCode() {
    return locatLastCode;
  }

  public void setLocatLastCode(int locatLastCode) {
    this.locatLastCode = locatLastCode;
  }

  public String getLocatLastName() {
    return locatLastName;
  }

  public void setLocatLastName(String locatLastName) {
    this.locatLastName = locatLastName;
  }

  /**
   * True when the code from AppCompat.getVersionCode() is greater than locatLastCode. With 12
   * against 10 it is true; with equal codes it is false.
   */
  public boolean isLocatNewestVersion() {
    return AppCompat.getVersionCode() > locatLastCode;
  }

  /**
   * Parses versionCode into a local copy. If parsing fails, the copy keeps the stored code and the
   * method returns false. For example, "15" against a stored 12 gives true, and "abc" gives false.
   */
  public boolean isNetworkNewestVersion() {
    int locatLastCode = this.locatLastCode;
    try {
      locatLastCode = Integer.parseInt(versionCode);
    } catch (Exception ignore) {
    }
    return locatLastCode > this.locatLastCode;
  }

}

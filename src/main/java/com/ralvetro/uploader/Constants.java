/*
 * Holds shared string constants: two network type names, keys for a document's name, type id,
 * source and comments, upload status and error keys, four status values, and parameter keys.
 */
package com.ralvetro.uploader;

public class Constants
{
  public static final String WIFI = "wifi";
  public static final String MOBILE = "mobile";
  public static final String NAME = "name";
  public static final String DOC_TYPE_ID = "documentTypeId";
  
  public static final String SOURCE = "source";
  public static final String COMMENTS = "comments";

  public static final String DOC_UPLOAD_STATUS = "doc_upload_status";
  public static final String DOC_UPLOAD_ERROR = "doc_upload_error";
  /**
   * The four STATUS_ constants are distinct strings, so a status can be matched with a plain
   * equals check.
   */
  public static final String STATUS_SUCCESS = "success";
  public static final String STATUS_FAILED = "failed";
  public static final String STATUS_NO_CONNECTION = "no_connection";
  public static final String STATUS_FILE_NOT_FOUND = "file_not_found";
  public static final String PARAM_DOC_TYPE = "document_type";
  /**
   * Equals SOURCE ("source"), so the two constants cannot be told apart by value.
   */
  public static final String PARAM_SOURCE = "source";
  public static final String DATA = "data";
  public static final String PARAM_SHOW_COMMENT = "showComment";
}

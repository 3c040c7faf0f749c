/*
 * Maps nonzero server "error" values to negative client error codes and adds the common parameters
 * shared by every request. Both public mappers start from toBaseErrorCode and refine only its
 * fallback -300100, for codes the base table does not list. Callers of addCommonParams pass the
 * same timestamp string they used to compute the checksum vc.
 */
package com.cmcm.cloud.backup.upload;

import com.cmcm.cloud.constant.CloudConstants;
import com.cmcm.cloud.net.http.CloudRequest;
import com.cmcm.cloud.net.http.account.CloudAccount;

public class ErrorCodes {

  public static int toScanErrorCode(int code) {
    int errorCode = toBaseErrorCode(code);
    // Only codes the base table does not list reach this switch. For example, 8 becomes -300108
    // here, while 3 comes back as -300103 straight from the base table.
    if (errorCode == -300100) {
      switch (code) {
        case 8:
          errorCode = -300108;
          break;
        case 9:
          errorCode = -300107;
          break;
        default:
        	errorCode = -300100;
      }
    }
    return errorCode;
  }

  public static int toDownloadErrorCode(int code) {
    int errorCode = toBaseErrorCode(code);
    // Here 7 becomes -300118 and 8 becomes -300108, while 9 keeps its base value -300107.
    if (errorCode == -300100) {
      switch (code) {
        case 7:
          errorCode = -300118;
          break;
        case 8:
          errorCode = -300108;
          break;
        default:
        	errorCode = -300100;
      }
    }
    return errorCode;
  }

  /**
   * Codes 1 to 6 and 9 have their own values; every other input, including 0, 7 and 8, falls to
   * -300100.
   */
  private static int toBaseErrorCode(int code) {
    int errorCode;
    switch (code) {
      case 1:
        errorCode = -300101;
        break;
      case 2:
        errorCode = -300102;
        break;
      case 3:
        errorCode = -300103;
        break;
      case 4:
        errorCode = -300104;
        break;
      case 5:
        errorCode = -300105;
        break;
      case 6:
        errorCode = -300106;
        break;
      case 9:
        errorCode = -300107;
        break;
      default:
        errorCode = -300100;
    }
    return errorCode;
  }

  /**
   * Adds user, token, client identity, channel and the caller's timestamp and checksum, then
   * returns the same request object so calls can be chained.
   */
  public static CloudRequest addCommonParams(CloudAccount account, CloudRequest request, long vc, String tstamp){
	    request.addParam("user", account.getUserName());
	    request.addParam("token", account.getPassword());
	    request.addParam("uuid", CloudConstants.uuid);
	    request.addParam("cv", String.valueOf(CloudConstants.appVersion));
	    request.addParam("cnl", CloudConstants.channel);
	    request.addParam("tstamp", tstamp);
	    request.addParam("vc", Long.toString(vc));
	    return request;
  }
}

/*
 * Receives the outcome of a network request through one of three callbacks: an error, a list with
 * no data, or success with a parsed result. Every callback carries the raw response text, and
 * apiId, or what for the empty case, tells which request the result belongs to.
 */
package cn.com.calnovan.alliance.listener;

public interface NetworkReturnDataListener {

  /**
   * this interface will be called when error happened
   * @param errorCode
   * @param msg 错误信息
   * @param apiId 请求id
   * @param isError 是否取消显示error
   * @param responseContent 返回内容
   */
  public void onError(int errorCode, String msg, int apiId, boolean isError, String responseContent);

  /**
   * this interface will be called when list have no data
   * @param what
   * @param isShowToast 是否显示提示Toast
   */
  public void onNotData(int what, boolean isShowToast, String responseContent);

  /**
   * this interface will be called after response successful
   *
   * @param resultDto parsed data
   * @param apiId the API you are working on
   * @param isShowError 是否做错误显示
   * @param responseContent 返回的内容
   */
  public void onSuccessful(Object resultDto, int apiId, boolean isShowError, String responseContent);

}

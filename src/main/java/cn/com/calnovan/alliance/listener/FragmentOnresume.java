/*
 * One callback a fragment implements to be notified of a resume.
 */
package cn.com.calnovan.alliance.listener;

public interface FragmentOnresume {
    public void framentOnResume();
}

/*
 * A mutable holder for the logged-in user's data: id and names, phone, role and department, a
 * token, an authority list, and eight enable codes for problem, project and supply actions. Every
 * field has a plain getter and setter. No method checks, derives or updates anything, so an
 * instance is only as current as whatever last wrote it.
 */
package com.example.lib.lib.model;

import java.util.List;

/**
 * 登录用户信息: the data of the login reply, also kept in t_login_info.
 */
public class LoginInfo {
    /**
     * userId and departmentId are ints, while roleId is a String. Code that compares ids across
     * these fields must convert types itself.
     */
    private int userId;
    /**
     * The token is stored exactly as given. Nothing here validates it, expires it or clears it.
     */
    private String token;
    private String userName;
    private String realName;
    private String roleName;
    private String roleId;
    private String departmentName;
    private int departmentId;
    private String phone;
    /**
     * authList has no initial value, so it is null until it is set or filled. Check for null
     * before iterating it.
     */
    private List<String> authList;
    /**
     * Each enable field is an int code, not a boolean, and this class gives no meaning to any
     * value. An unset field reads 0, so a missing flag looks the same as an explicit 0.
     */
    private int enableCreateProblem;
    private int enableDispatchProblem;
    private int enableCheckProblem;
    private int enableDealProblem;
    private int enableCreateProject;
    private int enableEditProject;
    private int enableCreateSupply;
    private int enableEditSupply;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getAuthList() {
        return authList;
    }

    /**
     * The caller's list itself is kept, not a copy. Later changes to that list show through
     * getAuthList.
     */
    public void setAuthList(List<String> authList) {
        this.authList = authList;
    }

    public int getEnableCreateProblem() {
        return enableCreateProblem;
    }

    public void setEnableCreateProblem(int enableCreateProblem) {
        this.enableCreateProblem = enableCreateProblem;
    }

    public int getEnableDispatchProblem() {
        return enableDispatchProblem;
    }

    public void setEnableDispatchProblem(int enableDispatchProblem) {
        this.enableDispatchProblem = enableDispatchProblem;
    }

    public int getEnableCheckProblem() {
        return enableCheckProblem;
    }

    public void setEnableCheckProblem(int enableCheckProblem) {
        this.enableCheckProblem = enableCheckProblem;
    }

    public int getEnableDealProblem() {
        return enableDealProblem;
    }

    public void setEnableDealProblem(int enableDealProblem) {
        this.enableDealProblem = enableDealProblem;
    }

    public int getEnableCreateProject() {
        return enableCreateProject;
    }

    public void setEnableCreateProject(int enableCreateProject) {
        this.enableCreateProject = enableCreateProject;
    }

    public int getEnableEditProject() {
        return enableEditProject;
    }

    public void setEnableEditProject(int enableEditProject) {
        this.enableEditProject = enableEditProject;
    }

    public int getEnableCreateSupply() {
        return enableCreateSupply;
    }

    public void setEnableCreateSupply(int enableCreateSupply) {
        this.enableCreateSupply = enableCreateSupply;
    }

    public int getEnableEditSupply() {
        return enableEditSupply;
    }

    public void setEnableEditSupply(int enableEditSupply) {
        this.enableEditSupply = enableEditSupply;
    }
}

package cn.calnoro.app.form;

/**
 * Constant names are sent verbatim as the form type, so renaming one changes the request.
 */
public enum FormType {
    //线索表单
    LEADS,
    //客户表单
    ACCOUNT,
    //联系人表单
    CONTACT,
    //参会人员表单
    ATTENDEE,
    //商机表单
    BUSINESS_CHANCE,
    //合同表单
    CONTRACT,
    //联络人
    SPEAKER_FORM,
    //客户自定义信息
    ACCOUNT_CUSTOMIZE_INFO,
    //名片信息
    VISITOR_INFO,
    //通讯录表单
    COMPANY_ACCOUNT
}

/*
 * Fetches a form's field definitions, sending the enum constant's name as the type query
 * parameter.
 */
package cn.calnoro.app.form;

import cn.calnoro.app.Command;
import cn.calnoro.config.CalnoroPlatformConfig;

public class FormCommand extends Command {

    public FormCommand(CalnoroPlatformConfig config) {
        super(config);
    }

    public String getFormFields(FormType formType) {
        return get("/api/open-platform/v1/form/formFields?type="+formType.name());
    }
}

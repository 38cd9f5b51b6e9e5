/*
 * Converts between Manager objects and database rows that use the columns manager_id, email,
 * first_name, last_name, unique_id, company_id, supervisor_id and role. fromCursor reads the
 * cursor's current row into a Manager.Builder and skips any column the cursor's projection lacks,
 * so a narrow projection yields a partly filled Manager. toContentValues writes the same column
 * names back. UUID values are stored as their string form and parsed with UUID.fromString, and the
 * role is stored by enum constant name. The company is kept only as its id.
 */
package io.kontakt.app.database.parser;

import android.content.ContentValues;
import android.database.Cursor;

import com.kontakt.sdk.android.common.model.Company;
import com.kontakt.sdk.android.common.model.Manager;

import java.util.UUID;

public class ManagerParser {
    /**
     * Reads only the row the cursor already points at; the caller must have moved it to a row, and
     * the cursor is neither moved nor closed here. getColumnIndex returns -1 for a column that is
     * not in the projection, and each block below is skipped on -1.
     */
    public Manager fromCursor(Cursor cursor) {
        int managerIdCol = cursor.getColumnIndex("manager_id");
        int emailCol = cursor.getColumnIndex("email");
        int firstNameCol = cursor.getColumnIndex("first_name");
        int lastNameCol = cursor.getColumnIndex("last_name");
        int uniqueIdCol = cursor.getColumnIndex("unique_id");
        int companyIdCol = cursor.getColumnIndex("company_id");
        int supervisorIdCol = cursor.getColumnIndex("supervisor_id");
        int roleCol = cursor.getColumnIndex("role");

        Manager.Builder managerBuilder = new Manager.Builder();

        if (managerIdCol != -1) {
            // There is no null check here, unlike company_id and supervisor_id, so a present
            // manager_id column must hold UUID text or UUID.fromString throws.
            UUID id = UUID.fromString(cursor.getString(managerIdCol));
            managerBuilder.id(id);
        }

        if (emailCol != -1) {
            String email = cursor.getString(emailCol);
            managerBuilder.email(email);
        }

        if (firstNameCol != -1) {
            String firstName = cursor.getString(firstNameCol);
            managerBuilder.firstName(firstName);
        }

        if (lastNameCol != -1) {
            String lastName = cursor.getString(lastNameCol);
            managerBuilder.lastName(lastName);
        }

        if (uniqueIdCol != -1) {
            String uniqueId = cursor.getString(uniqueIdCol);
            managerBuilder.uniqueId(uniqueId);
        }

        if (companyIdCol != -1) {
            String companyIdText = cursor.getString(companyIdCol);
            if (companyIdText != null) {
                UUID companyId = UUID.fromString(companyIdText);
                // Only the id survives the round trip, so the rebuilt Company is a stub that holds
                // just that id.
                Company company = new Company.Builder().id(companyId).build();
                managerBuilder.company(company);
            }
        }

        if (supervisorIdCol != -1) {
            String supervisorId = cursor.getString(supervisorIdCol);
            // Supervisor is read as optional: a null value leaves the field unset instead of
            // throwing.
            if (supervisorId != null) {
                UUID id = UUID.fromString(supervisorId);
                managerBuilder.supervisorId(id);
            }
        }

        if (roleCol != -1) {
            String role = cursor.getString(roleCol);
            // valueOf needs the exact enum constant name, which is what toContentValues stores
            // through name(); null leaves the field unset, unknown text throws.
            if (role != null) {
                managerBuilder.role(Manager.Role.valueOf(role));
            }
        }

        return managerBuilder.build();
    }

    /**
     * Every column is put, null values included, so using these values in an update clears any
     * column whose field is null on the Manager.
     */
    public ContentValues toContentValues(Manager manager) {
        ContentValues contentValues = new ContentValues();

        {
            // A null id becomes a stored null, and fromCursor would then reach UUID.fromString
            // with null when it reads manager_id.
            String managerId = manager.getId() != null ? manager.getId().toString() : null;
            contentValues.put("manager_id", managerId);
        }

        Company company = manager.getCompany();
        {
            // A null company and a company with a null id both store null in company_id, and
            // fromCursor then leaves the company unset.
            String companyId = company != null
                    ? company.getId() != null ? company.getId().toString() : null
                    : null;
            contentValues.put("company_id", companyId);
        }

        {
            // Stored by name() so that Manager.Role.valueOf in fromCursor gets back the same
            // constant.
            String roleId = manager.getRole() != null ? manager.getRole().name() : null;
            contentValues.put("role", roleId);
        }

        {
            String supervisorId =
                    manager.getSupervisorId() != null ? manager.getSupervisorId().toString() : null;
            contentValues.put("supervisor_id", supervisorId);
        }

        // These four string fields are copied as they are, and fromCursor reads them back the same
        // way with no parsing.
        contentValues.put("email", manager.getEmail());
        contentValues.put("first_name", manager.getFirstName());
        contentValues.put("last_name", manager.getLastName());
        contentValues.put("unique_id", manager.getUniqueId());

        return contentValues;
    }
}

/*
 * Converts between company rows and Company objects: readCompany reads the current cursor row
 * column by column, and toContentValues writes the same five columns back.
 */
package io.kontakt.app.database.parser;

import android.content.ContentValues;
import android.database.Cursor;

import com.kontakt.sdk.android.common.model.Company;

import io.kontakt.app.database.ContentMapperUtil;

import java.util.UUID;

public class CompanyParser {

  /**
   * Absent columns are skipped, leaving builder defaults. A present but null company_id is
   * skipped too.
   */
  public Company readCompany(Cursor cursor) {
    final int idColumn = cursor.getColumnIndex("company_id");
    final int countryCodeColumn = cursor.getColumnIndex("country_code");
    final int nameColumn = cursor.getColumnIndex("name");
    final int uniqueIdColumn = cursor.getColumnIndex("unique_id");
    final int planColumn = cursor.getColumnIndex("subscription");

    Company.Builder builder = new Company.Builder();

    if (idColumn != -1 && !cursor.isNull(idColumn)) {
      // A stored value that is not a valid UUID makes UUID.fromString throw
      // IllegalArgumentException.
      builder.id(UUID.fromString(cursor.getString(idColumn)));
    }
    if (countryCodeColumn != -1) {
      builder.countryCode(cursor.getString(countryCodeColumn));
    }
    if (nameColumn != -1) {
      builder.name(cursor.getString(nameColumn));
    }
    if (uniqueIdColumn != -1) {
      builder.uniqueId(cursor.getString(uniqueIdColumn));
    }
    if (planColumn != -1) {
      // Plans are kept in one string column, written by subscriptionPlansToString and read back
      // with parseSubscriptionPlans.
      builder.subscriptionPlans(ContentMapperUtil.parseSubscriptionPlans(cursor.getString(planColumn)));
    }

    return builder.build();
  }

  public ContentValues toContentValues(Company company) {
    ContentValues cv = new ContentValues();

    // A null id is written as SQL NULL, which readCompany then skips, so the builder default
    // applies when the row is read back.
    final String id = company.getId() != null ? company.getId().toString() : null;
    final String subscriptionPlans = ContentMapperUtil.subscriptionPlansToString(company.getSubscriptionPlans());

    // Every column is put even when its value is null, so an update overwrites all five columns.
    cv.put("company_id", id);
    cv.put("country_code", company.getCountryCode());
    cv.put("name", company.getName());
    cv.put("unique_id", company.getUniqueId());
    cv.put("subscription", subscriptionPlans);

    return cv;
  }
}

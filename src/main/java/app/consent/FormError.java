package app.consent;

import androidx.annotation.RecentlyNonNull;

/**
 * Both fields are private and final, set once in the constructor.
 */
public class FormError {

  private final int errorCode;
  private final String errorMessage;

  /**
   * Creates {@code FormError} from error code and description.
   *
   * @param errorCode the error code
   * @param errorMessage description of the error.
   */
  public FormError(
      int errorCode,
      @RecentlyNonNull String errorMessage) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }
}

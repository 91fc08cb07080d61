package to.done.wangskitchen.product;

/**
 * Bundle class to show product visibility on products list
 */
public class ProductItemVisibilityMode {

	/**
	 * Set to true if want to show grid mode in product list
	 */
	private boolean gridMode;

	/**
	 * Set to true if want to show product's image
	 */
	private boolean showImage;

	/**
	 * Set to true if want to show product's quantity left
	 */
	private boolean showQuantity;

	/**
	 * Set to true if want to show product's order button
	 */
	private boolean showOrderButton;

    /**
     * Set to true if show more details
     */
    private boolean showDetails;

	/**
	 * Fields are set through the setters; arguments follow the field order, with grid mode first.
	 */
	public ProductItemVisibilityMode(boolean gridMode, boolean showImage, boolean showQuantity,
			boolean showOrderButton, boolean showDetails) {
		this.setGridMode(gridMode);
		this.setShowImage(showImage);
		this.setShowQuantity(showQuantity);
		this.setShowOrderButton(showOrderButton);
		this.setShowDetails(showDetails);
	}

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public boolean getGridMode() {
        return gridMode;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public boolean getShowImage() {
        return showImage;
    }

    public void setShowQuantity(boolean showQuantity) {
        this.showQuantity = showQuantity;
    }

    public boolean getShowQuantity() {
        return showQuantity;
    }

    public void setShowOrderButton(boolean showOrderButton) {
        this.showOrderButton = showOrderButton;
    }

    public boolean getShowOrderButton() {
        return showOrderButton;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    public boolean getShowDetails() {
        return showDetails;
    }
}

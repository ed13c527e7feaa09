package main;

import com.hellomoto.fullscreen.FullCn;
import unnamed.DataStore;

/**
 * Implements Runnable so the constructor can hand this screen to its own game thread. run() then
 * executes on that thread, apart from the caller.
 */
public final class GameScreen extends FullCn implements Runnable
{
	// Reference to the main game application
	GameMIDlet midlet;
	
	// Game state manager
	GameState state;
	
	// Data storage
	DataStore dataStore = new DataStore();
	
	/**
	 * Messages array - Contains game dialogue text
	 */
	private String[] messages = new String[]
	{
			"Đkm! ! ! !",
			"Không ... muôn tâu,  MIROLA ...MIROLA lại trình làng một game việt hóa mới! !",
			"Haizz! Là con khỉ MIROLA  việt hóa à?!",
			"Thế game đó chơi thế nào? Hay ho gì không?",
			"Hay là nó lại chém gió nữa???",
			"Để ta vào gamehub.example down về test xem sao!!?",
			"Bẩm Sir Bao cứ test đi, thần đã chơi rồi, hay lắm!",
			"Thần không dám chém gió đâu....",
			"Nếu không Sir Bao cứ Ban nick nickvn07 của thần đi...",
			"Sản phẩm của MIROLA là tuyệt nhất! Ta tin các ngươi! TEST NGAY NÀO!!"
	};

	/**
	 * Current page index
	 */
	private byte pageIndex = 0;
	
	boolean flag = false;
	
	private String pendingName = null;
	
	private int[] counters = new int[3];
	
	public boolean keyEnabled = false;
	
	// Game state flags
	public boolean finished;
	public boolean selected;
	public boolean dirty;

	// ===================================================================
	// GAME STATE VARIABLES
	// ===================================================================
	
	public short level;
	
	public byte mode;
	
	public byte phase;

	public boolean locked;

	public boolean scrollingDown;

	public boolean vibrate;

	public boolean fullScreen;

	/**
	 * Starts at -1, which is not a valid index into cachedLines. cachedLines starts null, so a
	 * reader must check it before indexing.
	 */
	short scrollLine = -1;
	private String[] cachedLines = null;
	
	private short[][] grid = null;
	
	private short cursorX, cursorY;
	
	/**
	 * Color palette
	 */
	private int[] colors2 = new int[] {
		0x0,
		0x65D86D, // light green
		0x36893A, // green
		0xFF0000, // red
		0x2778FE, // blue
		0xB91EF9, // purple
		0xFFFFFF, // white
		0x000000  // black
	};
	
	/**
	 * Symbol characters: digits '0'-'5' followed by the CJK characters
	 * 白 (white), 黑 (black), 空 (empty), 回 (return) and 中 (middle)
	 */
	private char[] symbols = {
		'0', '1', '2', '3', '4', '5',
		'\u767D',
		'\u9ED1',
		'\u7A7A',
		'\u56DE',
		'\u4E2D'
	};
	
	private short[][] gridCells;
	
	byte rowCount2;
	
	private int frame;
	
	private int shakeTimer;
	
	boolean hidden = false;

	// Game logic thread
	private Thread gameThread = null;

	// SMS purchase confirmation messages
	private String[] confirmMessages2 = new String[]
	{
			"Tiếp tục cuộc phiêu lưu tuyệt vời dễ dàng? Vui lòng gửi tin nhắn xác nhận chính hãng: kích hoạt tất cả các điểm thông tin để trả chi phí $ 4. Thân mến, nhấn OK để đồng ý gửi tin nhắn đến 10650000 để xác nhận việc mua các trò chơi độc lập four nhân dân tệ Trung Quốc các sản phẩm giải trí, hàng hoá có giá $ 4, 010 -55501234 Dịch vụ",
			"Cấp thấp, được kỳ lạ bắt nạt? Artifact thiết bị không? Gửi tin nhắn đến bạn ngay lập tức đã đưa 5 tăng quyền lực,. Mức trò chơi đầy đủ 99. Thân mến, nhấn OK để đồng ý gửi tin nhắn đến 10650000 để xác nhận việc mua độc lập trò chơi hai nhân dân tệ Trung Quốc các sản phẩm giải trí, hàng hoá chi phí $ 2, 010 -55501234 Dịch vụ",
			"Khỉ làm thế nào có thể dễ dàng rơi, gửi tin nhắn văn bản ngay nơi sự sống lại. Có sẵn: đầy máu đầy đủ các khí và có một số nhà nước thời gian bất khả chiến bại. Thân mến, nhấn OK để đồng ý gửi tin nhắn đến 10650000 để xác nhận việc mua độc lập trò chơi hai nhân dân tệ Trung Quốc các sản phẩm giải trí, hàng hoá chi phí $ 2, 010 -55501234 Dịch vụ",
			"Phôi của bạn không đầy đủ? Gửi tin nhắn SMS giờ đây giàu có! Nhận 20.000 vàng miếng! Miếng tối đa 99999999 thân mến,. Nhấn OK để đồng ý để gửi tin nhắn SMS đến 10650000 để xác nhận việc mua độc lập trò chơi hai nhân dân tệ Trung Quốc các sản phẩm giải trí, hàng hoá chi phí $ 2, 010 -55501234 Dịch vụ", 
			""
	};

	// Confirmation messages
	private String waitMessage = "Xin vui lòng chờ";
	/**
	 * Entry i lines up with entry i of confirmMessages2 and thanksMessages. The first entry quotes
	 * a price of 4 and the others quote 2. purchaseMessages has only four entries, so index 4 is
	 * valid here but not there.
	 */
	private String[] clickMessages = new String[]
	{
			"Click OK lần nữa đến 10.650.000 đồng ý trả tiền để gửi tin nhắn văn bản để hoàn thành trò chơi bốn nhân dân tệ ORBIS độc lập sản phẩm với chi phí là $ 4, dịch vụ khách hàng 4005550100",
			"Click OK lần nữa đến 10.650.000 đồng ý trả tiền để gửi tin nhắn văn bản để hoàn thành trò chơi hai nhân dân tệ ORBIS độc lập sản phẩm, chi phí $ 2, dịch vụ 4005550100",
			"Click OK lần nữa đến 10.650.000 đồng ý trả tiền để gửi tin nhắn văn bản để hoàn thành trò chơi hai nhân dân tệ ORBIS độc lập sản phẩm, chi phí $ 2, dịch vụ 4005550100",
			"Click OK lần nữa đến 10.650.000 đồng ý trả tiền để gửi tin nhắn văn bản để hoàn thành trò chơi hai nhân dân tệ ORBIS độc lập sản phẩm, chi phí $ 2, dịch vụ 4005550100",
			"Click OK lần nữa đến 10.650.000 đồng ý trả tiền để gửi tin nhắn văn bản để hoàn thành trò chơi hai nhân dân tệ ORBIS độc lập sản phẩm, chi phí $ 2, dịch vụ 4005550100"
	};
	/**
	 * This array has four entries against five in the neighbouring arrays, so index 4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] purchaseMessages = new String[]
	{
			"Mua kích hoạt thành công của tất cả các điểm, xin vui lòng lưu tiến bộ trò chơi của bạn, lại bắt đầu trò chơi tính năng này không còn cần phải trả tiền.",
			"Mua hàng thành công, ngay lập tức đã đưa 5, xin vui lòng lưu tiến bộ trò chơi của bạn.",
			"Mua hàng thành công, đầy máu đầy khí vào sự phục sinh tại chỗ, xin vui lòng lưu tiến bộ trò chơi của bạn.",
			"Mua hàng thành công, đã nhận được 20.000 vàng miếng, xin vui lòng lưu tiến bộ trò chơi của bạn."
	};
	private String[] thanksMessages = new String[]
	{
			"Cảm ơn bạn đã sử dụng dịch vụ truyền thông thanh toán tài khoản, mua một trò chơi four nhân dân tệ thành công sản phẩm ORBIS với chi phí $ 4. Dịch vụ khách hàng: 010 -55501234",
			"Cảm ơn bạn đã sử dụng dịch vụ truyền thông thanh toán tài khoản, mua một trò chơi hai nhân dân tệ thành công sản phẩm ORBIS với chi phí $ 2. Dịch vụ khách hàng: 010 -55501234",
			"Cảm ơn bạn đã sử dụng dịch vụ truyền thông thanh toán tài khoản, mua một trò chơi hai nhân dân tệ thành công sản phẩm ORBIS với chi phí $ 2. Dịch vụ khách hàng: 010 -55501234",
			"Cảm ơn bạn đã sử dụng dịch vụ truyền thông thanh toán tài khoản, mua một trò chơi hai nhân dân tệ thành công sản phẩm ORBIS với chi phí $ 2. Dịch vụ khách hàng: 010 -55501234",
			"Cảm ơn bạn đã sử dụng dịch vụ truyền thông thanh toán tài khoản, mua một trò chơi hai nhân dân tệ thành công sản phẩm ORBIS với chi phí $ 2. Dịch vụ khách hàng: 010 -55501234"
	};
	private String serviceHelp = "Người sử dụng hello! Các số điện thoại tạm thời không thể hoàn tất các tài khoản thông tin liên lạc để trả tiền, xin vui lòng thử lại sau hoặc sử dụng phương thức thanh toán khác để mua, cảm ơn bạn đã hỗ trợ của bạn! Thông tin chi tiết tham khảo ý kiến \u200b\u200b4005550100";
	
	/**
	 * Set names
	 */
	String[] setNames = new String[]
	{
			"Sắt bộ", "Demon bộ", "Zijin bộ", "BI bộ", "Wishful bộ", "Khỉ đặt"
	};
	
	/**
	 * Set descriptions
	 */
	private String[] setDescriptions = new String[]
	{
			"Sắt bộ", "Demon Set", "Phù hợp với màu tím", "BI bộ", "Wishful Set", "Khỉ phù hợp với"
	};

	int index;
	
	
	/**
	 * Constructor - Initializes the GameScreen with the MIDlet reference
	 * 
	 * This constructor:
	 * 1. Stores reference to the MIDlet
	 * 2. Creates the GameState with this screen and the data storage
	 * 3. Starts the game logic thread
	 * 
	 * @param midlet Reference to the GameMIDlet application class
	 */
	public GameScreen(GameMIDlet midlet)
	{
		// Assigned before GameState is built, because GameState receives this screen while it is
		// still being constructed and sees only the fields set so far.
		this.midlet = midlet;
		// Initialize game state manager with this screen and data storage
		this.state = new GameState(this, this.dataStore);
		// Create and start game logic thread
		gameThread = new Thread(this);
		// Started last so that midlet and state are already set when run() begins. The thread can
		// run before this constructor returns, so a field assigned after this line could still be
		// unset when run() reads it.
		gameThread.start();
	}

}

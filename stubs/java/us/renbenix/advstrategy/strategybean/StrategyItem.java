// Stand-in for the maker's ad strategy service (us.renbenix.advstrategy): strategy of one placement.
package us.renbenix.advstrategy.strategybean;

public class StrategyItem {
    public String on_off;
}
